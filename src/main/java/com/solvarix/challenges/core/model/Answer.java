/*
 * Holds one answer to a question: a fixed id plus a chosen option id, free text, or both,
 * depending on which constructor builds it.
 */
package com.solvarix.challenges.core.model;

public class Answer {
    private String answerText;
    private final int id;
    private int optionId;

    /**
     * optionId is unboxed into an int, so passing null throws NullPointerException.
     */
    public Answer(int id, Integer optionId) {
        this.id = id;
        this.optionId = optionId;
    }

    public String getAnswerText() {
        return answerText;
    }

    public int getId() {
        return id;
    }

    public int getOptionId() {
        return optionId;
    }

    public Answer(int id, int optionId, String answerText) {
        this(id, optionId);
        this.answerText = answerText;
    }

    /**
     * Leaves optionId at 0.
     */
    public Answer(int id, String answerText) {
        this.id = id;
        this.answerText = answerText;
    }
}
