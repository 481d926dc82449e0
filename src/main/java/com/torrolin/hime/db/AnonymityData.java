package com.torrolin.hime.db;

/**
 * The anonymous identity chosen for a tree-hole post: a non-empty type means one was chosen, id is
 * the incarnation id and name the anonymous nickname. A draft keeps it in InvitationInfo's own
 * columns.
 */
public class AnonymityData {
    private String anonymityType;
    private String incarnationId;
    private String name;

    public String getAnonymityType() {
        return anonymityType;
    }

    public void setAnonymityType(String anonymityType) {
        this.anonymityType = anonymityType;
    }

    public String getId() {
        return incarnationId;
    }

    public void setId(String id) {
        this.incarnationId = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
