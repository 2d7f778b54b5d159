/*
 * Extends GameResponseSetting with one nested html_game object, which Gson binds to an HtmlGame
 * and leaves null when the key is missing.
 */
package com.solvarix.challenges.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HtmlGameResponseSetting extends GameResponseSetting{

    @SerializedName("html_game")
    @Expose
    private HtmlGame htmlGame;

    public HtmlGame getHtmlGame() {
        return htmlGame;
    }

    public void setHtmlGame(HtmlGame htmlGame) {
        this.htmlGame = htmlGame;
    }

}
