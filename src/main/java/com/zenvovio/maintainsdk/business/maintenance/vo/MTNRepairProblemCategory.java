package com.zenvovio.maintainsdk.business.maintenance.vo;

import java.io.Serializable;
import java.util.List;

/**
 * Value object of the maintenance screens, filled from the server's JSON and the local tables.
 */
public class MTNRepairProblemCategory implements Serializable {
    private String name;
    private List<MTNRepairProblem> problems;
    private String id;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<MTNRepairProblem> getProblems() {
        return problems;
    }

    public void setProblems(List<MTNRepairProblem> problems) {
        this.problems = problems;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
