package com.syrevel.bo.entitys.elearning;

import java.io.Serializable;

/**
 * An answer of a locally kept exam (FinalDb): the exam's local id, the question and the answer.
 */
public class RPELExamAnswer implements Serializable {
    private int id;
    private int examId;
    private String questionId;
    private String answer;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getExamId() {
        return examId;
    }

    public void setExamId(int examId) {
        this.examId = examId;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }
}
