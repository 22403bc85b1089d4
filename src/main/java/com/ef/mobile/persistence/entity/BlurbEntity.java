/*
 * Holds one translated text row: a Long row key, a blurb id, its translation and an Integer
 * language type. equals and hashCode cover all four fields, so two instances are equal only when
 * every field matches, with nulls counting as equal to nulls.
 */
package com.ef.mobile.persistence.entity;

import java.util.Objects;

/**
 * 
 * Persistence layer entity class for table: Blurb
 *
 */

public class BlurbEntity {

	private Long id;
	
	private Integer blurbId;
	private String translation;
	private Integer languageType;

	public void setId(Long id) {
		this.id = id;
	}

	public void setBlurbId(Integer blurbId) {
		this.blurbId = blurbId;
	}

	public void setTranslation(String translation) {
		this.translation = translation;
	}

	public void setLanguageType(Integer languageType) {
		this.languageType = languageType;
	}

	public Integer getBlurbId() {
		return blurbId;
	}

	public Long getId() {
		return id;
	}

	public Integer getLanguageType() {
		return languageType;
	}

	public String getTranslation() {
		return translation;
	}

	public BlurbEntity(){
		
	}
	
	public BlurbEntity(Long id){
		this.id = id;
	}

	public BlurbEntity(Long id, Integer blurbId, String translation,
			Integer languageType) {
		super();
		this.id = id;
		this.blurbId = blurbId;
		this.translation = translation;
		this.languageType = languageType;
	}

	

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (null == obj) {
			return false;
		}
		// Compares exact classes, so a subclass instance is never equal to a BlurbEntity, even
		// with the same field values.
		if (BlurbEntity.class != obj.getClass()) {
			return false;
		}
		BlurbEntity other = (BlurbEntity) obj;

		return Objects.equals(id, other.id)
				&& Objects.equals(blurbId, other.blurbId)
				&& Objects.equals(translation, other.translation)
				&& Objects.equals(languageType, other.languageType);
	}

	@Override
	public int hashCode() {
		// Uses the same four fields as equals, so changing any field after the object is put in a
		// HashSet or used as a HashMap key makes later lookups miss it.
		return Objects.hash(id, blurbId, translation, languageType);
	}

}
