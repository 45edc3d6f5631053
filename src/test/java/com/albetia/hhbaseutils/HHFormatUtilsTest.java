package com.albetia.hhbaseutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The rules behind the shop contact number (WjhBusinessInfoActivity) and the "no date after today"
 * check of the birthday and licence-date pickers (MyInfoActivity, PublishUsedCarInfoActivity).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HHFormatUtilsTest {

    @Test
    public void phoneAcceptsMobileAndLandlineNumbersOnly() {
        assertTrue(HHFormatUtils.isPhone("13812345678"));
        assertTrue(HHFormatUtils.isPhone("0755-12345678"));
        assertTrue(HHFormatUtils.isPhone("0101234567"));
        assertFalse(HHFormatUtils.isPhone("1381234567"));
        assertFalse(HHFormatUtils.isPhone("138123456789"));
        assertFalse(HHFormatUtils.isPhone("12345678"));
        assertFalse(HHFormatUtils.isPhone("138-1234-5678"));
        assertFalse(HHFormatUtils.isPhone(""));
    }

    @Test
    public void nowFormatDateIsTodayAtMidnightSoTodayIsNotRejected() {
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        assertEquals(today.getTimeInMillis(), HHFormatUtils.getNowFormatDate("yyyy-MM-dd").getTime());
    }
}
