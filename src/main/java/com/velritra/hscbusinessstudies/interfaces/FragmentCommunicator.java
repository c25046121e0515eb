package com.velritra.hscbusinessstudies.interfaces;

import com.api.model.FlashcardSubTopicListModel;

/**
 * Lets a flashcard page tell its screen that the card at the given position was tagged.
 */
public interface FragmentCommunicator {
    void fragmentCommunicatorActivity(String strData, FlashcardSubTopicListModel flashcardSubTopicListModel);
}
