/*
 * The field names are the JSON keys of stored accounts; renaming them loses data saved earlier.
 */
package cn.ralvefen.cranemachine.login.activity;

/**
 * 一个记住的邮箱账号。
 */
public class MailAccountInfo {
    public String mail;
    public String password;

    public MailAccountInfo(String mail, String password) {
        this.mail = mail;
        this.password = password;
    }
}
