/*
 * Response model for the school token call, exposing the account, student and user sections
 * through getters. @Keep on the outer and inner classes keeps them and their field names from
 * being removed or renamed by the shrinker.
 */
package com.ef.evc2015.newhouse.web;

import androidx.annotation.Keep;

@Keep
public class ObtainSchoolTokenResponse {

    /**
     * These fields have no initial values, so each stays null when the response lacks that section
     * and callers must null-check the getters.
     */
    Account account;
    Student student;
    User user;

    public Account getAccount() {
        return account;
    }

    public Student getStudent() {
        return student;
    }

    public User getUser() {
        return user;
    }

    /**
     * User, Student and Account are inner non-static classes, so each instance belongs to an
     * enclosing ObtainSchoolTokenResponse.
     */
    @Keep
    public class User {
        String countryCode;
        String email;
        String familyName;
        String givenName;
        String id;
        String locale;

        public String getCountryCode() {
            return countryCode;
        }

        public String getEmail() {
            return email;
        }

        public String getFamilyName() {
            return familyName;
        }

        public String getGivenName() {
            return givenName;
        }

        public String getId() {
            return id;
        }

        public String getLocale() {
            return locale;
        }
    }

    @Keep
    public class Student {
        String businessUnit;
        String id;
        String schoolId;

        public String getBusinessUnit() {
            return businessUnit;
        }

        public String getId() {
            return id;
        }

        public String getSchoolId() {
            return schoolId;
        }
    }

    @Keep
    public class Account {
        String id;

        public String getId() {
            return id;
        }
    }
}
