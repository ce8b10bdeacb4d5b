/*
 * Replaces VpnService.Builder under Robolectric for the tunnel tests. addAddress records the
 * address in a static field that tests assert on. Routes and DNS servers are accepted and dropped,
 * and establish() wraps whatever file the static tun field names. Tests set tun before the service
 * establishes and read tun and address afterwards, so both are shared by every builder in the
 * process.
 */
package free.vpn.filter.unblock.proxy.hotspot.fastvpn.activity.connect;

import android.content.pm.PackageManager;
import android.net.VpnService;
import android.os.ParcelFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.RealObject;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The host has no tun device and no Android address parser: the builder keeps the tun address,
 * and establish() hands out a file, opened and closed by plain java.io. Packets the test put in
 * the file are what the tunnel reads from the "tun"; what the tunnel writes lands after them. As
 * Android's builder does, it takes allowed or disallowed apps, not both, and installed ones alone.
 */
@Implements(VpnService.Builder.class)
public class ShadowTunBuilder {
    /**
     * Set by each test before the service calls establish(); every FileTun opened after that reads
     * and writes this same file.
     */
    public static File tun;
    /**
     * Holds the last address given to any builder, as the address, a slash and the prefix: a call
     * with prefix 16 leaves the address followed by "/16".
     */
    public static String address;
    /**
     * The apps added as allowed ones, by any builder.
     */
    public static final List<String> allowed = new CopyOnWriteArrayList<>();
    /**
     * These flags are per builder, unlike allowed: each VpnService.Builder gets its own shadow, so
     * the allow-or-disallow rule holds within one builder only.
     */
    private boolean allowing;
    private boolean disallowing;

    /**
     * The builder being shadowed; every call returns it so that chained builder calls keep
     * working.
     */
    @RealObject
    private VpnService.Builder builder;

    @Implementation
    protected VpnService.Builder addAddress(String address, int prefixLength) {
        ShadowTunBuilder.address = address + "/" + prefixLength;
        return builder;
    }

    @Implementation
    protected VpnService.Builder addRoute(String address, int prefixLength) {
        return builder;
    }

    @Implementation
    protected VpnService.Builder addDnsServer(String address) {
        return builder;
    }

    @Implementation
    protected VpnService.Builder addAllowedApplication(String packageName) throws PackageManager.NameNotFoundException {
        if (disallowing) {
            throw new UnsupportedOperationException("addDisallowedApplication already called");
        }
        // Throws NameNotFoundException for a package the Robolectric package manager does not
        // know. It runs before the flag or the list change, so a rejected name leaves the builder
        // as it was.
        RuntimeEnvironment.getApplication().getPackageManager().getApplicationInfo(packageName, 0);
        allowing = true;
        allowed.add(packageName);
        return builder;
    }

    @Implementation
    protected VpnService.Builder addDisallowedApplication(String packageName) {
        if (allowing) {
            throw new UnsupportedOperationException("addAllowedApplication already called");
        }
        disallowing = true;
        return builder;
    }

    @Implementation
    protected ParcelFileDescriptor establish() throws IOException {
        return new FileTun(tun);
    }

    static final class FileTun extends ParcelFileDescriptor {
        private final RandomAccessFile file;

        FileTun(File tun) throws IOException {
            // The superclass needs a real descriptor, opened here read-only. The tunnel's I/O goes
            // through getFileDescriptor instead, which returns the read-write RandomAccessFile.
            // Its single position starts at 0, so reads take the test's packets first and writes
            // follow where reading stopped.
            super(ParcelFileDescriptor.open(tun, ParcelFileDescriptor.MODE_READ_ONLY));
            this.file = new RandomAccessFile(tun, "rw");
        }

        @Override
        public FileDescriptor getFileDescriptor() {
            try {
                return file.getFD();
            } catch (IOException e) {
                // getFileDescriptor cannot throw a checked exception, so a failure surfaces
                // unchecked.
                throw new IllegalStateException(e);
            }
        }

        @Override
        public void close() throws IOException {
            file.close();
        }
    }
}
