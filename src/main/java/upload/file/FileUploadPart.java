package upload.file;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import java.io.File;

public class FileUploadPart
{

    private final String   name;
    private final File     file;


    public FileUploadPart(
        String name,
        File file)
    {
        this.name     = name;
        this.file     = file;
    }


    /**
     * The part's filename comes from the file itself. The constructor's name only goes to MediaType.get.
     * This needs a non-null file.
     */
    public MultipartBody.Part toFormPart(
        String fileFieldName)
    {
        return MultipartBody.Part.createFormData(
            fileFieldName,
            this.file.getName(),
            RequestBody.create(MediaType.get(this.name), this.file));
    }


    public long getFileSize ()
    {
        // A null file reports size 0.
        return (this.file != null) ? this.file.length() : 0;
    }

}
