package com.lanlanix.meetos.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A local setting row: def/isfirst (1 once the guide was seen) and def/report (comma-joined
 * blocked user codes).
 */
@DatabaseTable(tableName = "base")
public class BaseEntity {

    @DatabaseField(generatedId = true)
    private Integer id;
    @DatabaseField
    private String type;
    @DatabaseField
    private String code;
    @DatabaseField
    private String value;

    public void setType(String type) {
        this.type = type;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
