/*
 * Holds one survey question read by Gson, each field filled from the JSON key in its annotation
 * rather than from its own name.
 */
package com.tormelor.pritavel.challenge.component.survey.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SurveyQuestion {

	@SerializedName("image_url")
	String imageUrl;
	@SerializedName("survey_options")
	List<String> surveyOptions;
	@SerializedName("maximum_number_of_characters")
	int maximumNumberOfCharacters;
	/**
	 * The JSON key is "question", so renaming this field leaves parsing intact but changing the
	 * key breaks it.
	 */
	@SerializedName("question")
	String text;
	@SerializedName("question_type")
	String questionType;

	public SurveyQuestion() {
	}

	public String getText() {
		return text;
	}

	public String getQuestionType() {
		return questionType;
	}

	public List<String> getSurveyOptions() {
		return surveyOptions;
	}
}
