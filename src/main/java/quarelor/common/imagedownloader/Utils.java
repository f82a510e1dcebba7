package quarelor.common.imagedownloader;

import java.io.InputStream;
import java.io.OutputStream;

public class Utils {
    /**
     * Copies until end of stream with a 1024-byte buffer. An error is printed and thrown on, so a
     * failed copy does not pass for a whole one. Neither stream is closed.
     */
    public static void CopyStream(InputStream is, OutputStream os) {
        try
        {
            final int buffer_size=1024;
            byte[] bytes=new byte[buffer_size];
            for(;;) {
                int count=is.read(bytes, 0, buffer_size);
                if(count==-1)
                    break;
                os.write(bytes, 0, count);
            }
        }
        catch(Exception ex){
            ex.printStackTrace();
            throw new RuntimeException(ex);
        }
    }
}
