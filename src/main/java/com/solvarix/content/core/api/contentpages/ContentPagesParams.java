/*
 * Query parameters for content page requests. They are built through a SearchParams builder and
 * are parcelable so they can pass between Android components. The builder adds client credentials
 * only when the SDK holds no access token at build time.
 */
package com.solvarix.content.core.api.contentpages;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvarix.corekit.rest.params.SearchParams;

import sdk.core.CoreSdk;

public class ContentPagesParams extends SearchParams {

  public ContentPagesParams() {
    super();
  }

  /**-------------------------------------------------------------------------------------------
   * Builder
   *-------------------------------------------------------------------------------------------*/

  public static class Builder extends SearchParamsBuilder<ContentPagesParams, Builder> {

    public Builder() {
      super();
    }

    public Builder(ContentPagesParams params) {
      super(params);
    }

    private void addClientCredentials() {
      mQueryParams.addParam(ContentPagesApiConstants.CLIENT_ID,
          CoreSdk.getInstance().getClientId());
      mQueryParams.addParam(ContentPagesApiConstants.CLIENT_SECRET,
          CoreSdk.getInstance().getClientSecret());
    }

    @Override public ContentPagesParams build() {
      // The token check happens at build time, not at request time. Params built before sign-in
      // keep the client id and secret even after a token appears.
      if (CoreSdk.getInstance().getAccessToken() == null) addClientCredentials();
      return super.build();
    }

    /**
     * Tells the base builder which concrete params type to fill with the query values.
     */
    @Override protected ContentPagesParams createQueryParams() {
      return new ContentPagesParams();
    }
  }

  /**-------------------------------------------------------------------------------------------
   * Parcelable
   *-------------------------------------------------------------------------------------------*/

  public ContentPagesParams(Parcel in) {
    // Restores fields through the base class's reading of the parcel. This class adds no fields of
    // its own.
    super(in);
  }

  /**
   * Required by Parcelable to rebuild instances from a Parcel through the Parcel constructor.
   */
  public static final Parcelable.Creator<ContentPagesParams> CREATOR =
      new Parcelable.Creator<ContentPagesParams>() {
        public ContentPagesParams createFromParcel(Parcel in) {
          return new ContentPagesParams(in);
        }

        public ContentPagesParams[] newArray(int size) {
          return new ContentPagesParams[size];
        }
      };
}
