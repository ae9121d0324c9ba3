package com.ixsaria.libs.stubs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;

/**
 * Stand-in for a device's serial line, for the tests: socat (Debian's package socat) links two
 * pseudo-terminals, the port that the library opens (path) and the device's end (path + "-device"),
 * and passes bytes between them. close ends socat, as if the device went away.
 */
public class SocatPort {

    private final Process mSocat;
    private final RandomAccessFile mDevice;

    public SocatPort(String path) throws IOException, InterruptedException {
        File port = new File(path);
        File device = new File(path + "-device");
        port.delete();
        device.delete();
        mSocat = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + port, "pty,raw,echo=0,link=" + device)
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        for (int i = 0; i < 250 && !(port.exists() && device.exists()); i++) {
            Thread.sleep(20);
        }
        mDevice = new RandomAccessFile(device, "rw");
    }

    /** What the library writes to its port. */
    public InputStream getInputStream() throws IOException {
        return new FileInputStream(mDevice.getFD());
    }

    /** What the library reads from its port. */
    public OutputStream getOutputStream() throws IOException {
        return new FileOutputStream(mDevice.getFD());
    }

    public void close() throws IOException, InterruptedException {
        mSocat.destroy();
        mSocat.waitFor();
        mDevice.close();
    }
}
