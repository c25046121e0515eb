package com.velritra.hscbusinessstudies.interfaces;

import com.api.model.TopicQuizSubListModel;

/**
 * Lets a quiz page tell its screen that its question was answered.
 */
public interface FragmentCommunicatorTopizQuiz {
    void fragmentCommunicatorActivity(String strData, TopicQuizSubListModel topicQuizSubListModel);
}
