// Stand-in for the scanning device's Java API and for the device itself, which this project cannot
// have. The connected device is a text file named by the environment variable TALVAVIO_DEVICE: its
// Key=Value lines hold the device's values and the document lying on it (see stubs/device.txt).
package talvavio;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.time.LocalDateTime;
import java.util.LinkedHashMap;
import java.util.Map;

public class TalvaVio {

    private static Path debug;
    private static Path file;
    private static Map<String, String> device = new LinkedHashMap<>();
    private static Map<String, String> document = new LinkedHashMap<>();
    private static int itemIndex;

    public static void SetDebug(String path) {
        debug = Path.of(path);
        log("SetDebug(" + path + ")", "void");
    }

    public static String GetSDKVersion() {
        return log("GetSDKVersion()", "1.0 stand-in");
    }

    // Once SetDebug named a file, every call appends one line to it: the call and what it returned.
    private static <T> T log(String call, T result) {
        if (debug != null) {
            try {
                Files.writeString(debug, call + " -> " + result + System.lineSeparator(),
                        StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            } catch (IOException ex) {
                throw new UncheckedIOException(ex);
            }
        }
        return result;
    }

    // The value of section.field, or "" when the device or the document does not carry that field.
    private static String field(Map<String, String> values, String section, String field) {
        return log(section + ".Get" + field + "()", values.getOrDefault(section + "." + field, ""));
    }

    // The device file's Key=Value lines in their order; blank lines and lines starting with # are skipped.
    private static Map<String, String> read() throws IOException {
        Map<String, String> values = new LinkedHashMap<>();
        for (String line : Files.readAllLines(file)) {
            line = line.strip();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            int eq = line.indexOf('=');
            values.put(line.substring(0, eq).strip(), line.substring(eq + 1).strip());
        }
        return values;
    }

    public static class Device {

        public static void Open() throws IOException {
            String path = System.getenv("TALVAVIO_DEVICE");
            if (path == null || !Files.isRegularFile(Path.of(path))) {
                throw new IOException("no device connected: TALVAVIO_DEVICE (" + path + ") names no file");
            }
            file = Path.of(path);
            device = read();
            log("Device.Open()", "void");
        }

        public static void Close() {
            log("Device.Close()", "void");
        }

        private static String value(String field) {
            return field(device, "Device", field);
        }

        public static String GetStatus() { return value("Status"); }
        public static String GetId() { return value("Id"); }
        public static String GetVat() { return value("Vat"); }
        public static String GetSubscriptionStart() { return value("SubscriptionStart"); }
        public static String GetSubscriptionEnd() { return value("SubscriptionEnd"); }

        // The device's clock.
        public static String GetTime() {
            return log("Device.GetTime()", LocalDateTime.now().withNano(0).toString());
        }
    }

    public static class Document {

        // Reads the document lying on the device: every line of the device file but the Device ones.
        public static void Scan() throws IOException {
            document = read();
            document.keySet().removeIf(key -> key.startsWith("Device."));
            log("Document.Scan()", "void");
        }

        // One key,value line a field; a value holding a comma, a quote or a line break is quoted.
        public static void SaveCSV(String path) throws IOException {
            StringBuilder csv = new StringBuilder();
            for (Map.Entry<String, String> entry : document.entrySet()) {
                String value = entry.getValue();
                if (value.matches("(?s).*[,\"\r\n].*")) {
                    value = '"' + value.replace("\"", "\"\"") + '"';
                }
                csv.append(entry.getKey()).append(',').append(value).append(System.lineSeparator());
            }
            Files.writeString(Path.of(path), csv);
            log("Document.SaveCSV(" + path + ")", "void");
        }

        // The number of items scanned: the distinct n of the Item.<n>.<Field> lines.
        public static int GetItemCount() {
            return log("Document.GetItemCount()", (int) document.keySet().stream()
                    .filter(key -> key.startsWith("Item.")).map(key -> key.split("\\.")[1]).distinct().count());
        }

        // Makes the Item getters read item index + 1 of the device file.
        public static void SetItemIndex(int index) {
            itemIndex = index;
            log("Document.SetItemIndex(" + index + ")", "void");
        }

        private static String value(String field) {
            return field(document, "Document", field);
        }

        public static String GetType() { return value("Type"); }
        public static String GetNumber() { return value("Number"); }
        public static String GetDocumentDate() { return value("DocumentDate"); }
        public static String GetServiceDate() { return value("ServiceDate"); }
        public static String GetPaymentDue() { return value("PaymentDue"); }
        public static String GetReference() { return value("Reference"); }
        public static String GetAmount() { return value("Amount"); }
        public static String GetInvoiceReference() { return value("InvoiceReference"); }
        public static String GetCurency() { return value("Curency"); }
        public static String GetComment() { return value("Comment"); }
        public static String GetItems() { return value("Items"); }
        public static String GetPieces() { return value("Pieces"); }
        public static String GetWeight() { return value("Weight"); }
        public static String GetDiscount() { return value("Discount"); }
        public static String GetSuperDiscount() { return value("SuperDiscount"); }
        public static String GetInvoiceReferenceType() { return value("InvoiceReferenceType"); }
        public static String GetInvoiceReferenceDate() { return value("InvoiceReferenceDate"); }

        public static class Invoicee {

            private static String value(String field) {
                return field(document, "Invoicee", field);
            }

            public static String GetName() { return value("Name"); }
            public static String GetStreet() { return value("Street"); }
            public static String GetCityArea() { return value("CityArea"); }
            public static String GetCity() { return value("City"); }
            public static String GetCountry() { return value("Country"); }
            public static String GetPostalCode() { return value("PostalCode"); }
            public static String GetBusinessUnit() { return value("BusinessUnit"); }
            public static String GetBUStreet() { return value("BUStreet"); }
            public static String GetBUCityArea() { return value("BUCityArea"); }
            public static String GetBUCity() { return value("BUCity"); }
            public static String GetBUCountry() { return value("BUCountry"); }
            public static String GetBUPostalCode() { return value("BUPostalCode"); }
            public static String GetTelephone() { return value("Telephone"); }
            public static String GetFax() { return value("Fax"); }
            public static String GetEMail() { return value("EMail"); }
            public static String GetWebPage() { return value("WebPage"); }
            public static String GetVATId() { return value("VATId"); }
            public static String GetBusinessId() { return value("BusinessId"); }
            public static String GetBankAccountType1() { return value("BankAccountType1"); }
            public static String GetBank1() { return value("Bank1"); }
            public static String GetBankAccount1() { return value("BankAccount1"); }
            public static String GetSWIFT1() { return value("SWIFT1"); }
            public static String GetIBAN1() { return value("IBAN1"); }
            public static String GetBankAccountType2() { return value("BankAccountType2"); }
            public static String GetBank2() { return value("Bank2"); }
            public static String GetBankAccount2() { return value("BankAccount2"); }
            public static String GetSWIFT2() { return value("SWIFT2"); }
            public static String GetIBAN2() { return value("IBAN2"); }
            public static String GetBankAccountType3() { return value("BankAccountType3"); }
            public static String GetBank3() { return value("Bank3"); }
            public static String GetBankAccount3() { return value("BankAccount3"); }
            public static String GetSWIFT3() { return value("SWIFT3"); }
            public static String GetIBAN3() { return value("IBAN3"); }
            public static String GetBankAccountType4() { return value("BankAccountType4"); }
            public static String GetBank4() { return value("Bank4"); }
            public static String GetBankAccount4() { return value("BankAccount4"); }
            public static String GetSWIFT4() { return value("SWIFT4"); }
            public static String GetIBAN4() { return value("IBAN4"); }
            public static String GetReferent() { return value("Referent"); }
            public static String GetSignature() { return value("Signature"); }
            public static String GetComment() { return value("Comment"); }
        }

        public static class Customer {

            private static String value(String field) {
                return field(document, "Customer", field);
            }

            public static String GetName() { return value("Name"); }
            public static String GetStreet() { return value("Street"); }
            public static String GetCityArea() { return value("CityArea"); }
            public static String GetCity() { return value("City"); }
            public static String GetCountry() { return value("Country"); }
            public static String GetPostalCode() { return value("PostalCode"); }
            public static String GetVATId() { return value("VATId"); }
            public static String GetBusinessId() { return value("BusinessId"); }
            public static String GetComment() { return value("Comment"); }
        }

        public static class Item {

            private static String value(String field) {
                return field(document, "Item." + (itemIndex + 1), field);
            }

            public static String GetEAN() { return value("EAN"); }
            public static String GetName() { return value("Name"); }
            public static String GetLevel() { return value("Level"); }
            public static String GetPrice() { return value("Price"); }
            public static String GetAmount() { return value("Amount"); }
            public static String GetPacking() { return value("Packing"); }
            public static String GetUnit() { return value("Unit"); }
            public static String GetWeight() { return value("Weight"); }
            public static String GetVAT() { return value("VAT"); }
            public static String GetDiscount() { return value("Discount"); }
            public static String GetSuperDiscount() { return value("SuperDiscount"); }
            public static String GetManufactureDate() { return value("ManufactureDate"); }
            public static String GetExpirationDate() { return value("ExpirationDate"); }
            public static String GetSerialNumber() { return value("SerialNumber"); }
            public static String GetTrackingNumber() { return value("TrackingNumber"); }
            public static String GetVeterinaryNumber() { return value("VeterinaryNumber"); }
            public static String GetReferenceDocumentType() { return value("ReferenceDocumentType"); }
            public static String GetReferenceDocumentDate() { return value("ReferenceDocumentDate"); }
            public static String GetReferenceDocumentName() { return value("ReferenceDocumentName"); }
            public static String GetComment() { return value("Comment"); }
            public static String GetRecomendedPrice() { return value("RecomendedPrice"); }
        }
    }
}
