package upload.file;

import fi.d0_2;
import fi.y_2;
import fi.z_2;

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
     * The part's filename comes from the file itself. The constructor's name only goes to y_2.g.
     * This needs a non-null file.
     */
    public z_2.c_2 toFormPart(
        String fileFieldName)
    {
        return z_2.c_2.c(
            fileFieldName,
            this.file.getName(),
            d0_2.c(y_2.g(this.name), this.file));
    }


    public long getFileSize ()
    {
        // A null file reports size 0.
        return (this.file != null) ? this.file.length() : 0;
    }

}
