/*
 * Plain holder for one course item row: a Long key, an Integer item id, three Integer blurb id
 * fields, a type, a category, an image path and a course version string. It has no behaviour
 * beyond getters, setters and constructors.
 */
package com.ef.mobile.persistence.entity;

/**
 * Persistence layer entity class for: Course Item Entity
 * 
 */

public class CourseItemEntity {

	/**
	 * Every field is boxed or a String, so each can be null, just as a row read with NULL columns
	 * would produce.
	 */
	private Long id;
	private Integer itemId;
	private Integer titleBlurbId;
	private Integer detailBlurbId;
	private Integer type;
	private Integer introductionBlurbId;
	private String imagePath;
	private Integer category;
	/**
	 * PersistenceManager.getCourseEntityByItemId takes an int item id together with a course
	 * version String, which this field and itemId can supply.
	 */
	private String courseVersion; 

	public String getCourseVersion() {
		return courseVersion;
	}

	public void setCourseVersion(String courseVersion) {
		this.courseVersion = courseVersion;
	}

	public Integer getCategory() {
		return category;
	}

	public void setCategory(Integer category) {
		this.category = category;
	}

	public Integer getDetailBlurbId() {
		return detailBlurbId;
	}

	public void setDetailBlurbId(Integer detailBlurbId) {
		this.detailBlurbId = detailBlurbId;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public void setIntroductionBlurbId(Integer introductionBlurbId) {
		this.introductionBlurbId = introductionBlurbId;
	}

	public void setItemId(Integer itemId) {
		this.itemId = itemId;
	}

	public void setTitleBlurbId(Integer titleBlurbId) {
		this.titleBlurbId = titleBlurbId;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public Long getId() {
		return id;
	}

	public String getImagePath() {
		return imagePath;
	}

	public Integer getIntroductionBlurbId() {
		return introductionBlurbId;
	}

	public Integer getItemId() {
		return itemId;
	}

	public Integer getTitleBlurbId() {
		return titleBlurbId;
	}

	public Integer getType() {
		return type;
	}

	public CourseItemEntity() {

	}

	public CourseItemEntity(Long id) {
		this.id = id;
	}
	
	/**
	 * The argument order is id, itemId, titleBlurbId, detailBlurbId, type, introductionBlurbId,
	 * imagePath, category, courseVersion. Six of these are Integer, so swapped arguments compile
	 * without error.
	 */
	public CourseItemEntity(Long id, Integer itemId, Integer titleBlurbId,
			Integer detailBlurbId, Integer type, Integer introductionBlurbId,
			String imagePath, Integer category, String courseVersion) {
		super();
		this.id = id;
		this.itemId = itemId;
		this.titleBlurbId = titleBlurbId;
		this.detailBlurbId = detailBlurbId;
		this.type = type;
		this.introductionBlurbId = introductionBlurbId;
		this.imagePath = imagePath;
		this.category = category;
		this.courseVersion = courseVersion;
	}

	
}
