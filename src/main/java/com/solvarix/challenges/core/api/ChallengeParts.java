/*
 * Multipart pieces of a challenge answer. The answer text is kept as a form-data part in the
 * inherited parameter map. An optional file attachment is held apart as a ready multipart part.
 * ChallengesAPI sends the map as the text parts and passes getAttachment separately in its
 * multipart post and put calls.
 */
package com.solvarix.challenges.core.api;

import com.solvarix.corekit.rest.params.QueryParams;

import upload.file.FileUploadPart;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class ChallengeParts extends QueryParams {

    private String answer;
    private MultipartBody.Part mAttachment;

    public String getAnswer() {
        return answer;
    }

    /**
     * Keeps the plain string for getAnswer and also stores it, wrapped as a form-data RequestBody,
     * under answer[text].
     */
    public void setAnswer(String answer) {
        this.answer = answer;
        addParam(ChallengeApiConstants.ANSWER_TEXT, createPartFromString(answer));
    }

    public MultipartBody.Part getAttachment() {
        return mAttachment;
    }

    public void setAttachment(FileUploadPart attachment) {
        // The attachment is converted at once into a part named answer[attachment]; a null
        // argument throws NullPointerException.
        mAttachment = attachment.toFormPart(ChallengeApiConstants.ANSWER_ATTACHMENT);
    }

    //let's define a function for creating request body from string parameters
    private RequestBody createPartFromString(String descriptionString) {
        // MultipartBody.FORM gives the body the multipart/form-data media type.
        return RequestBody.create(
                MultipartBody.FORM, descriptionString);
    }

    public static final class Builder extends QueryParamsBuilder<ChallengeParts, ChallengeParts.Builder> {

        public Builder() {
        }

        public Builder(ChallengeParts queryParams) {
            super(queryParams);
        }

        @Override
        protected ChallengeParts createQueryParams() {
            return new ChallengeParts();
        }

        public Builder setAnswer(String answer) {
            mQueryParams.setAnswer(answer);
            return this;
        }

        public Builder setAttachment(FileUploadPart fileUploadPart) {
            mQueryParams.setAttachment(fileUploadPart);
            return this;
        }
    }
}
