/*
 * Holds one quiz question parsed by Gson, with its answer options kept as a list of AnswerModel.
 */
package com.api.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class TopicQuizSubListModel implements Serializable {


	@SerializedName("qid")
	public String qid;
	@SerializedName("question")
	public String question;
	@SerializedName("question_type")
	public String question_type;

	@SerializedName("question_explanation")
	public String question_explanation;

	@SerializedName("answers")
	public ArrayList<AnswerModel> arrayListAnswers;
	@SerializedName("correct_ans")
	public String correct_ans = "";
	/**
	 * Defaults to "100" when the reply omits given_answer.
	 */
	@SerializedName("given_answer")
	public String given_answer = "100";
	@SerializedName("selected_answer")
	public String selected_answer = "";


	/**
	 * Each instance starts with its own empty buffer, which no declared JSON key fills.
	 */
	public StringBuffer selected_answerBuffer = new StringBuffer("");


	

}
