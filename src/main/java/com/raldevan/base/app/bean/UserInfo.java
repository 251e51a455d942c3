/*
 * Field names match the server's snake_case keys, such as member_id, rather than Java style. If a
 * name-matching parser fills them, renaming a field leaves it null. Every value, including the
 * sex, birthday and new-member flag, is a String, so callers compare text rather than numbers.
 */
package com.raldevan.base.app.bean;

import java.io.Serializable;

/**
 * Logged-in member as the server sends it; member_sex is "1" or "2", is_new_member "1" for a new member.
 */
public class UserInfo implements Serializable {
    /**
     * The session token lives beside the profile, so passing a UserInfo along also passes the
     * token.
     */
    private String token;
    private String member_id;
    private String member_name;
    private String member_mobile;
    private String member_avatar;
    private String member_nickname;
    /**
     * Compare with equals, for example "1".equals(getMember_sex()), not ==, since these are
     * Strings.
     */
    private String member_sex;
    /**
     * Kept as text; no format is checked here.
     */
    private String member_birthday;
    private String member_company;
    private String member_address;
    /**
     * "1".equals(getIs_new_member()) treats a null value as not new.
     */
    private String is_new_member;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getMember_id() {
        return member_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public String getMember_name() {
        return member_name;
    }

    public void setMember_name(String member_name) {
        this.member_name = member_name;
    }

    public String getMember_mobile() {
        return member_mobile;
    }

    public void setMember_mobile(String member_mobile) {
        this.member_mobile = member_mobile;
    }

    public String getMember_avatar() {
        return member_avatar;
    }

    public void setMember_avatar(String member_avatar) {
        this.member_avatar = member_avatar;
    }

    public String getMember_nickname() {
        return member_nickname;
    }

    public void setMember_nickname(String member_nickname) {
        this.member_nickname = member_nickname;
    }

    public String getMember_sex() {
        return member_sex;
    }

    public void setMember_sex(String member_sex) {
        this.member_sex = member_sex;
    }

    public String getMember_birthday() {
        return member_birthday;
    }

    public void setMember_birthday(String member_birthday) {
        this.member_birthday = member_birthday;
    }

    public String getMember_company() {
        return member_company;
    }

    public void setMember_company(String member_company) {
        this.member_company = member_company;
    }

    public String getMember_address() {
        return member_address;
    }

    public void setMember_address(String member_address) {
        this.member_address = member_address;
    }

    public String getIs_new_member() {
        return is_new_member;
    }

    public void setIs_new_member(String is_new_member) {
        this.is_new_member = is_new_member;
    }
}
