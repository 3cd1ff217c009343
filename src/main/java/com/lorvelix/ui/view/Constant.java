package com.lorvelix.ui.view;

/**
 * Paths of the help pages, under ThinksnsConfig.getDomain().
 */
public class Constant {

    /** How the score is earned and what it unlocks. */
    public static final String HTML_SCORE_DOC = "score.html";

    /** How background music is added to a clip. */
    public static final String HTML_MUSIC_DOC = "music.html";
}
