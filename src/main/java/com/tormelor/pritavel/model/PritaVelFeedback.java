package com.tormelor.pritavel.model;

/**
 * A feedback message to send by e-mail: the recipient, the subject and the user's text.
 */
public class PritaVelFeedback {

    private String email;
    private String subject;
    private String body;

    public PritaVelFeedback(String email, String subject, String body) {
        this.email = email;
        this.subject = subject;
        this.body = body;
    }

    public String getEmail() {
        return email;
    }

    public String getSubject() {
        return subject;
    }

    public String getBody() {
        return body;
    }
}
