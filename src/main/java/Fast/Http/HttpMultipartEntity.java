/*
 * Extends Apache's MultipartEntity so that writing the body reports upload progress. writeTo wraps
 * the target stream in CountingOutputStream, which forwards every byte unchanged and after each
 * write passes the running byte count and the entity's content length to the listener. With a null
 * listener the stream only counts.
 */
package Fast.Http;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;

public class HttpMultipartEntity extends MultipartEntity
{
    private final HttpMultipartProgressListener listener;

    public HttpMultipartEntity(HttpMultipartProgressListener listener) {
        super();
        this.listener = listener;
    }

    public HttpMultipartEntity(final HttpMultipartMode mode, final HttpMultipartProgressListener listener) {
        super(mode);
        this.listener = listener;
    }

    public HttpMultipartEntity(HttpMultipartMode mode, String boundary, Charset charset, final HttpMultipartProgressListener listener) {
        super(mode, boundary, charset);
        this.listener = listener;
    }

    @Override
    public void writeTo(OutputStream outStream) throws IOException {
        // The total is read once from getContentLength when writing starts, and every progress
        // call reuses it.
        super.writeTo(new CountingOutputStream(outStream, this.getContentLength(), listener));
    }

    public static class CountingOutputStream extends FilterOutputStream
    {
        private final HttpMultipartProgressListener listener;
        private long transferred;
        private long totalSize;

        public CountingOutputStream(final OutputStream out, long totalSize, final HttpMultipartProgressListener listener) {
            super(out);
            this.listener = listener;
            this.totalSize = totalSize;
            this.transferred = 0;
        }

        /**
         * Overriding the array form sends bulk writes to the wrapped stream as one call, instead
         * of FilterOutputStream's byte-by-byte default, and makes one progress call per chunk.
         */
        public void write(byte[] buffer, int offset, int length) throws IOException {
            out.write(buffer, offset, length);
            this.transferred += length;
            if (listener != null) {
                listener.onProgress(transferred, totalSize);
            }
        }

        public void write(int oneByte) throws IOException {
            out.write(oneByte);
            this.transferred++;
            if (listener != null) {
                listener.onProgress(transferred, totalSize);
            }
        }
    }
}
