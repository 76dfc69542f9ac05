package com.oblatia.pregnancy.data;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/** One of the user's babies: name, avatar, birthday or due date (yyyy-MM-dd), and whether it is born. */
public class BBjBabyModel implements Serializable {
    public String nickname;
    @JSONField(name = "babyId")
    public long id;
    public String header;
    public boolean is_birth;
    public String birthday;
    public String due;
    public boolean isSelected;
}
