/*
 * Job posting details with one string field per value and no validation anywhere. Most fields come
 * as a code and label pair, such as city_id and city_name, salary and salary_name, or
 * education_limit and education_limit_name; each half has its own setter, so changing one never
 * updates the other. Fields with setters are the ones a form can fill in. The author, share,
 * label-name and visit-count fields have getters only. A form that builds this object for
 * publishing therefore cannot set them.
 */
package com.albetia.autoparts.model;

/**
 * @Description: 招聘详情，也是发布招聘时填写的内容
 */

public class ZhaoPinXiangQingModel {
	/**
	 * Named addrss_detail, and read and written under that exact spelling; it holds the street
	 * detail, apart from the province, city and district pairs.
	 */
	private String addrss_detail;
	/**
	 * Stored as free text; no numeric range or format is enforced, so any limit parsing happens
	 * elsewhere.
	 */
	private String age_limit;
	/**
	 * City, district and province each keep an id and a name; when the user picks a new region,
	 * set both or the shown name will disagree with the id.
	 */
	private String city_id;
	private String city_name;
	private String company_desc;
	private String company_name;
	private String company_type;
	private String contact_name;
	private String contact_tel;
	private String district_id;
	private String district_name;
	/**
	 * Option code for the education limit; education_limit_name holds its display text and must be
	 * set alongside it.
	 */
	private String education_limit;
	private String education_limit_name;
	/**
	 * Closing time kept as a string; this class neither parses it nor checks it against the
	 * current time.
	 */
	private String end_time;
	private String industry_id;
	private String industry_name;
	/**
	 * Collect flag as text, not a boolean; a caller toggling it writes the new string back through
	 * setIs_collect.
	 */
	private String is_collect;
	/**
	 * Head count as a string, so zero, empty or non-numeric input is stored unchanged and any
	 * check must be done before setting it.
	 */
	private String need_num;
	private String position_class_id;
	private String position_class_name;
	private String position_desc;
	/**
	 * Several label ids can sit in this one string, while position_label_names carries the
	 * matching text and has no setter, so it cannot be changed through this class.
	 */
	private String position_label_ids;
	private String position_temptation;
	/**
	 * Same spelling as in the list model, kept so the two models line up.
	 */
	private String position_tiltle;
	private String province_id;
	/**
	 * salary holds the chosen code and salary_name its label; work_experience and
	 * work_experience_name follow the same pattern.
	 */
	private String salary;
	private String salary_name;
	private String sex;
	private String work_experience;
	private String work_experience_name;
	/**
	 * From here the fields other than province_name have getters only; they describe the stored
	 * posting rather than form input.
	 */
	private String nick_name;
	private String position_label_names;
	private String share_content;
	private String share_title;
	private String share_url;
	private String user_id;
	private String visit_count;
	private String province_name;

	public String getAddrss_detail() {
		return addrss_detail;
	}

	public void setAddrss_detail(String addrss_detail) {
		this.addrss_detail = addrss_detail;
	}

	public String getAge_limit() {
		return age_limit;
	}

	public void setAge_limit(String age_limit) {
		this.age_limit = age_limit;
	}

	public String getCity_id() {
		return city_id;
	}

	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}

	public String getCity_name() {
		return city_name;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}

	public String getCompany_desc() {
		return company_desc;
	}

	public void setCompany_desc(String company_desc) {
		this.company_desc = company_desc;
	}

	public String getCompany_name() {
		return company_name;
	}

	public void setCompany_name(String company_name) {
		this.company_name = company_name;
	}

	public String getCompany_type() {
		return company_type;
	}

	public void setCompany_type(String company_type) {
		this.company_type = company_type;
	}

	public String getContact_name() {
		return contact_name;
	}

	public void setContact_name(String contact_name) {
		this.contact_name = contact_name;
	}

	public String getContact_tel() {
		return contact_tel;
	}

	public void setContact_tel(String contact_tel) {
		this.contact_tel = contact_tel;
	}

	public String getDistrict_id() {
		return district_id;
	}

	public void setDistrict_id(String district_id) {
		this.district_id = district_id;
	}

	public String getDistrict_name() {
		return district_name;
	}

	public void setDistrict_name(String district_name) {
		this.district_name = district_name;
	}

	public String getEducation_limit() {
		return education_limit;
	}

	public void setEducation_limit(String education_limit) {
		this.education_limit = education_limit;
	}

	public String getEducation_limit_name() {
		return education_limit_name;
	}

	public void setEducation_limit_name(String education_limit_name) {
		this.education_limit_name = education_limit_name;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getIndustry_id() {
		return industry_id;
	}

	public void setIndustry_id(String industry_id) {
		this.industry_id = industry_id;
	}

	public String getIndustry_name() {
		return industry_name;
	}

	public void setIndustry_name(String industry_name) {
		this.industry_name = industry_name;
	}

	public String getIs_collect() {
		return is_collect;
	}

	public void setIs_collect(String is_collect) {
		this.is_collect = is_collect;
	}

	public String getNeed_num() {
		return need_num;
	}

	public void setNeed_num(String need_num) {
		this.need_num = need_num;
	}

	public String getPosition_class_id() {
		return position_class_id;
	}

	public void setPosition_class_id(String position_class_id) {
		this.position_class_id = position_class_id;
	}

	public String getPosition_class_name() {
		return position_class_name;
	}

	public void setPosition_class_name(String position_class_name) {
		this.position_class_name = position_class_name;
	}

	public String getPosition_desc() {
		return position_desc;
	}

	public void setPosition_desc(String position_desc) {
		this.position_desc = position_desc;
	}

	public String getPosition_label_ids() {
		return position_label_ids;
	}

	public void setPosition_label_ids(String position_label_ids) {
		this.position_label_ids = position_label_ids;
	}

	public String getPosition_temptation() {
		return position_temptation;
	}

	public void setPosition_temptation(String position_temptation) {
		this.position_temptation = position_temptation;
	}

	public String getPosition_tiltle() {
		return position_tiltle;
	}

	public void setPosition_tiltle(String position_tiltle) {
		this.position_tiltle = position_tiltle;
	}

	public String getProvince_id() {
		return province_id;
	}

	public void setProvince_id(String province_id) {
		this.province_id = province_id;
	}

	public String getSalary() {
		return salary;
	}

	public void setSalary(String salary) {
		this.salary = salary;
	}

	public String getSalary_name() {
		return salary_name;
	}

	public void setSalary_name(String salary_name) {
		this.salary_name = salary_name;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getWork_experience() {
		return work_experience;
	}

	public void setWork_experience(String work_experience) {
		this.work_experience = work_experience;
	}

	public String getWork_experience_name() {
		return work_experience_name;
	}

	public void setWork_experience_name(String work_experience_name) {
		this.work_experience_name = work_experience_name;
	}

	public String getNick_name() {
		return nick_name;
	}

	public String getPosition_label_names() {
		return position_label_names;
	}

	public String getShare_content() {
		return share_content;
	}

	public String getShare_title() {
		return share_title;
	}

	public String getShare_url() {
		return share_url;
	}

	public String getUser_id() {
		return user_id;
	}

	public String getVisit_count() {
		return visit_count;
	}

	public void setProvince_name(String province_name) {
		this.province_name = province_name;
	}
}
