/*
 * Holds a poll's id, its name and its question count, with the count kept as the decimal text that
 * TableReader makes from col_questions.
 */
package com.valnerix.data;

/**
 * Poll with its number of questions
 * Опрос с количеством вопросов
 */
public class Poll {

    private String id, name, questionsCount;

    public Poll(String id, String name, String questionsCount) {
        this.id = id;
        this.name = name;
        this.questionsCount = questionsCount;
    }

    public String getName() {
        return name;
    }

    public String getQuestionsCount() {
        return questionsCount;
    }
}
