/*
 * One marquee notice; only its text content is kept.
 */
package cn.ralvefen.cranemachine.home.bean;

public class NewNotice {
    public String content;
}
