/*
 * The user's profile as read from a reply. It has only private fields and getters, with no setters
 * or constructor arguments, so values come from deserialisation alone. Each getter returns null
 * for a field the reply left out.
 */
package com.ef.efekta.baas.retrofit.model.response;

/**
 * The user's profile, part of the study context.
 */
public class ProfileDTO {
    private String userName;
    private String email;
    private String firstName;
    private String lastName;
    private String gender;
    private String memberTypeCode;
    private String partnerCode;
    private String divisionCode;
    private String countryCode;

    public String getUserName() {
        return userName;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getGender() {
        return gender;
    }

    public String getMemberTypeCode() {
        return memberTypeCode;
    }

    public String getPartnerCode() {
        return partnerCode;
    }

    public String getDivisionCode() {
        return divisionCode;
    }

    public String getCountryCode() {
        return countryCode;
    }
}
