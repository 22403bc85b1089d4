/*
 * Plain data holder for the account, student and user entities. Each entity is a nested static
 * class with getters and setters and no logic. The three top-level fields stay null until they are
 * set. UserEntity types its id as a String but all its other fields as Object, so callers must
 * check or cast the runtime type before they use those values.
 */
package com.ef.efekta.baas.retrofit.model.response;

public class AccountServiceDTO {

	private AccountEntity account;
	private StudentEntity student;
	private UserEntity user;

	public AccountEntity getAccount() {
		return account;
	}

	public StudentEntity getStudent() {
		return student;
	}

	public UserEntity getUser() {
		return user;
	}

	public void setAccount(AccountEntity account) {
		this.account = account;
	}

	public void setStudent(StudentEntity student) {
		this.student = student;
	}

	public void setUser(UserEntity user) {
		this.user = user;
	}

	/**
	 * Every field except id is typed Object, so it holds whatever type a setter or deserializer
	 * puts there, and its getter hands that value back uncast.
	 */
	public static class UserEntity {

		private Object countryCode;
		private Object email;
		private Object familyName;
		private Object givenName;
		private String id;
		private Object locale;

		public Object getCountryCode() {
			return countryCode;
		}

		public Object getEmail() {
			return email;
		}

		public Object getFamilyName() {
			return familyName;
		}

		public Object getGivenName() {
			return givenName;
		}

		public String getId() {
			return id;
		}

		public Object getLocale() {
			return locale;
		}

		public void setCountryCode(Object countryCode) {
			this.countryCode = countryCode;
		}

		public void setEmail(Object email) {
			this.email = email;
		}

		public void setFamilyName(Object familyName) {
			this.familyName = familyName;
		}

		public void setGivenName(Object givenName) {
			this.givenName = givenName;
		}

		public void setId(String id) {
			this.id = id;
		}

		public void setLocale(Object locale) {
			this.locale = locale;
		}
	}

	/**
	 * Holds the student id, school id and business unit as strings, without validation.
	 */
	public static class StudentEntity {

		private String businessUnit;
		private String id;
		private String schoolId;

		public String getBusinessUnit() {
			return businessUnit;
		}

		public String getId() {
			return id;
		}

		public String getSchoolId() {
			return schoolId;
		}

		public void setBusinessUnit(String businessUnit) {
			this.businessUnit = businessUnit;
		}

		public void setId(String id) {
			this.id = id;
		}

		public void setSchoolId(String schoolId) {
			this.schoolId = schoolId;
		}
	}

	/**
	 * Holds only the account id.
	 */
	public static class AccountEntity {

		private String id;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}
	}
}
