/*
 * Holds the fields sent when adding a baby: relation code and name, nickname and birthday.
 * toString prints all four fields for logging.
 */
package com.oblatia.seeyoubaby.circle.bean;

public class AddBabyRequestBody {

    /**
     * 宝宝关系类型
     */
    public int relation;
    /**
     * 宝宝关系类型-名称
     */
    public String relation_name;
    /**
     * 宝宝昵称
     */
    public String nickname;
    /**
     * 宝宝生日
     */
    public String birthday;

    @Override
    public String toString() {
        return "AddBabyRequestBody{" +
                "relation=" + relation +
                ", relation_name='" + relation_name + '\'' +
                ", nickname='" + nickname + '\'' +
                ", birthday='" + birthday + '\'' +
                '}';
    }
}
