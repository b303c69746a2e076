/*
 * Tests launch ARTestScan as a separate Java process in a fresh temporary folder, with the device
 * given as a text file of Key=Value lines that the TALVAVIO_DEVICE environment variable names.
 * Each test checks the process's merged output and the files the program leaves in that folder:
 * scan.csv and debug.java.txt. run requires exit code 0 in every case, so failures are expected to
 * show up only as an "exception @" line in the output.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Runs ARTestScan as its users do: a java process on the built classes and library, in a folder of its own. */
class ARTestScanTest {

    /**
     * JUnit creates a new empty folder for each test, so the files left by one test never reach
     * another.
     */
    @TempDir
    Path dir;

    private String run(String device) throws Exception {
        // This path is made absolute because the child runs in the temporary folder, where a
        // relative "target" would point nowhere.
        Path target = Path.of("target").toAbsolutePath();
        ProcessBuilder builder = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-Djava.library.path=" + target, "-cp", target.resolve("classes").toString(), "ARTestScan");
        // Stderr is merged into the output so exception text can be asserted on, and an inherited
        // TALVAVIO_DEVICE is removed so a null device really means that no device is connected.
        builder.directory(dir.toFile()).redirectErrorStream(true).environment().remove("TALVAVIO_DEVICE");
        if (device != null) {
            Files.writeString(dir.resolve("device.txt"), device);
            builder.environment().put("TALVAVIO_DEVICE", dir.resolve("device.txt").toString());
        }
        Process process = builder.start();
        // The output is read to the end before waitFor, so the child cannot block on a full pipe
        // while the test waits for it to exit.
        String out = new String(process.getInputStream().readAllBytes());
        assertEquals(0, process.waitFor(), out);
        return out;
    }

    @Test
    void scansSavesAndPrintsADocumentWithItems() throws Exception {
        String out = run("""
                # a comment
                Device.Id=TV-7

                Document.Number=N-1
                Document.Comment=say "hi", then go
                Invoicee.BUCity=Celje
                Customer.Name=Shop
                Item.1.EAN=111
                Item.2.EAN=222
                Item.2.RecomendedPrice=9.99
                """);
        assertTrue(out.startsWith("TalvaVioSDKVersion "), out);
        assertTrue(out.contains("DeviceId \t\tTV-7\n"), out);
        assertTrue(out.contains("GetNumber()\t\t\t\t\tN-1\n"), out);
        assertTrue(out.contains("GetBUCity()\t\t\t\t\tCelje\n"), out);
        assertTrue(out.contains("...customer...\nGetName()\t\t\t\t\t   Shop\n"), out);
        assertTrue(out.contains("...item 1/2...\nGetEAN()\t                  111\n"), out);
        assertTrue(out.contains("...item 2/2...\nGetEAN()\t                  222\n"), out);
        // The second item's RecomendedPrice is expected to be the last thing printed.
        assertTrue(out.endsWith("GetRecomendedPrice()\t      9.99\n"), out);
        // The Device.Id and "#" lines are absent from the CSV; the comment is quoted, with each
        // inner quote doubled, because it holds both a comma and quotes.
        assertEquals("""
                Document.Number,N-1
                Document.Comment,"say ""hi"", then go"
                Invoicee.BUCity,Celje
                Customer.Name,Shop
                Item.1.EAN,111
                Item.2.EAN,222
                Item.2.RecomendedPrice,9.99
                """, Files.readString(dir.resolve("scan.csv")));
        String debug = Files.readString(dir.resolve("debug.java.txt"));
        assertTrue(debug.contains("Device.GetId() -> TV-7\n"), debug);
        assertTrue(debug.endsWith("Device.Close() -> void\n"), debug);
    }

    @Test
    void printsNoItemBlockForADocumentWithoutItems() throws Exception {
        String out = run("Document.Number=N-2\n");
        assertTrue(out.contains("GetNumber()\t\t\t\t\tN-2\n"), out);
        assertFalse(out.contains("...item"), out);
        assertTrue(Files.readString(dir.resolve("debug.java.txt")).endsWith("Device.Close() -> void\n"));
    }

    @Test
    void closesTheDeviceWhenACallAfterOpenThrows() throws Exception {
        // A folder named scan.csv makes saving the CSV fail after the device is already open.
        Files.createDirectory(dir.resolve("scan.csv"));
        String out = run("Document.Number=N-3\n");
        assertTrue(out.contains("\nexception @class java.nio.file.FileSystemException:scan.csv"), out);
        assertTrue(Files.readString(dir.resolve("debug.java.txt")).endsWith("Device.Close() -> void\n"));
    }

    @Test
    void reportsTheExceptionWhenNoDeviceIsConnected() throws Exception {
        String out = run(null);
        assertTrue(out.endsWith("exception @class java.io.IOException:no device connected: TALVAVIO_DEVICE (null) names no file\n"), out);
        // The debug file is expected to exist, yet with no Close line, because Open failed before
        // the device was ever opened.
        assertFalse(Files.readString(dir.resolve("debug.java.txt")).contains("Device.Close()"));
    }
}
