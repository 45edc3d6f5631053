/*
 * Parsing first goes through getRoot, which accepts the text only if it is JSON and has the code
 * key. fill then creates the model with its no-argument constructor and walks the fields of the
 * class and its superclasses, asking getValue for each value. getValue calls fill again for nested
 * models and list elements, so the same Base64 setting applies at every depth. A failure on one
 * field is swallowed; a failure while creating a model makes getModel or getModelList return null.
 */
package com.albetia.hhbaseutils;

import android.text.TextUtils;

import com.albetia.hhbaseutils.imp.InstanceModel;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 把服务器应答 {"code":..,"msg":..,"result":..} 中的 result 解析成模型：
 * 字段按名称取同名的 JSON 键（先精确匹配，再忽略大小写），键不存在时保留字段的初始值；
 * String 字段可选 Base64 解码，ArrayList&lt;X&gt; 字段按元素类型递归解析，@InstanceModel 字段解析为嵌套对象。
 */
public class HHModelUtils {

	/**
	 * 解析单个对象
	 * 
	 * @param codeKey 返回码字段名
	 * @param resultKey 结果字段名
	 * @param clazz 模型类
	 * @param json 服务器返回的数据
	 * @param isBase64Encoded 字符串是否经过 Base64 编码
	 * @return 模型，数据为空、无法解析或结果不是对象时返回 null
	 */
	public static <T> T getModel(String codeKey, String resultKey, Class<T> clazz, String json, boolean isBase64Encoded) {
		JSONObject root = getRoot(codeKey, json);
		// opt does not throw on a missing key; a result that is an array, a string or missing
		// gives null here, not an empty model.
		if (root == null || !(root.opt(resultKey) instanceof JSONObject)) {
			return null;
		}
		try {
			return fill(clazz, root.getJSONObject(resultKey), isBase64Encoded);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 解析对象列表
	 * 
	 * @return 数据为空或无法解析时返回 null；结果不是数组（如暂无数据）时返回空列表；总是 ArrayList
	 */
	public static <T> List<T> getModelList(String codeKey, String resultKey, Class<T> clazz, String json, boolean isBase64Encoded) {
		JSONObject root = getRoot(codeKey, json);
		if (root == null) {
			return null;
		}
		ArrayList<T> list = new ArrayList<T>();
		JSONArray array = root.optJSONArray(resultKey);
		try {
			// Elements that are not objects are skipped, so [{...}, 5] yields a one-item list.
			for (int i = 0; array != null && i < array.length(); i++) {
				if (array.get(i) instanceof JSONObject) {
					list.add(fill(clazz, array.getJSONObject(i), isBase64Encoded));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return list;
	}

	/**
	 * 用一个 JSON 对象（无 code/result 外层）的值填充新模型
	 */
	public static <T> T setModelValues(Class<T> clazz, String json, boolean isBase64Encoded) throws Exception {
		return fill(clazz, new JSONObject(json), isBase64Encoded);
	}

	private static JSONObject getRoot(String codeKey, String json) {
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		try {
			JSONObject root = new JSONObject(json);
			// Only the presence of the code key is checked, not its value.
			return root.has(codeKey) ? root : null;
		} catch (Exception e) {
			return null;
		}
	}

	private static <T> T fill(Class<T> clazz, JSONObject json, boolean isBase64Encoded) throws Exception {
		// Requires a no-argument constructor; without one, the exception leaves fill.
		Constructor<T> constructor = clazz.getDeclaredConstructor();
		constructor.setAccessible(true);
		T model = constructor.newInstance();
		for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				int modifiers = field.getModifiers();
				String key = findKey(json, field.getName());
				// Static, final and synthetic fields are never written, and neither is a field
				// whose key is absent.
				if (key == null || Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers) || field.isSynthetic()) {
					continue;
				}
				try {
					Object value = getValue(field.getType(), field.getGenericType(), field.isAnnotationPresent(InstanceModel.class),
							json.get(key), isBase64Encoded);
					// A null value comes from a type getValue does not handle, such as int or
					// boolean, and leaves the field's initial value.
					if (value != null) {
						field.setAccessible(true);
						field.set(model, value);
					}
				} catch (Exception e) {
					// 单个字段无法解析时保留其初始值
				}
			}
		}
		return model;
	}

	/** 字段类型对应的值；不支持的类型返回 null */
	private static Object getValue(Class<?> type, Type genericType, boolean instance, Object raw, boolean isBase64Encoded) throws Exception {
		if (type == String.class) {
			return getText(raw, isBase64Encoded);
		}
		if (List.class.isAssignableFrom(type)) {
			JSONArray array = raw instanceof JSONArray ? (JSONArray) raw : new JSONArray(getText(raw, isBase64Encoded));
			// A raw List falls back to String elements; ArrayList<Item> gives Item.
			Type item = genericType instanceof ParameterizedType ? ((ParameterizedType) genericType).getActualTypeArguments()[0] : String.class;
			Class<?> itemClass = item instanceof Class ? (Class<?>) item : String.class;
			ArrayList<Object> list = new ArrayList<Object>();
			for (int i = 0; i < array.length(); i++) {
				// Elements are always parsed with instance set to true, so element classes need no
				// annotation. An element type such as Integer has no no-argument constructor, so
				// the exception drops the whole list field.
				list.add(getValue(itemClass, itemClass, true, array.get(i), isBase64Encoded));
			}
			return list;
		}
		if (instance) {
			// A string value is decoded and parsed again as JSON, so nested objects may arrive as
			// text.
			return fill(type, raw instanceof JSONObject ? (JSONObject) raw : new JSONObject(getText(raw, isBase64Encoded)), isBase64Encoded);
		}
		return null;
	}

	private static String getText(Object raw, boolean isBase64Encoded) {
		// JSON null becomes an empty string; numbers and booleans become their text, e.g. 12
		// becomes "12".
		String text = raw == JSONObject.NULL ? "" : raw.toString();
		if (isBase64Encoded) {
			// Base64 decoding throws on invalid input; in that case the text is used as received.
			try {
				return HHEncryptUtils.decodeBase64(text);
			} catch (Exception e) {
				return text;
			}
		}
		return text;
	}

	private static String findKey(JSONObject json, String name) {
		if (json.has(name)) {
			return name;
		}
		// When several keys differ only in case, the first one in iteration order wins.
		for (Iterator<String> keys = json.keys(); keys.hasNext();) {
			String key = keys.next();
			if (key.equalsIgnoreCase(name)) {
				return key;
			}
		}
		return null;
	}
}
