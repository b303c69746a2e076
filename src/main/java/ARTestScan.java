/*
 * Runs a console check of the TalvaVio native bindings, from one `main` method that calls the
 * API's static nested groups in a fixed order. The order is: load the native library, set a debug
 * file and print the SDK version, open the device and print its details, scan, save a CSV, then
 * print document, invoicee, customer and per-item values. A local `open` flag is the only state
 * shared between the try block and its handler, and it decides whether the handler must close the
 * device. Every value reaches the console by string concatenation, so a null reference prints as
 * the text null instead of failing.
 */
import talvavio.TalvaVio;

/**
 * Console check for the TalvaVio native API. It opens the device, prints its details, scans
 * one document, saves it as CSV, then prints every document, invoicee, customer and item field.
 */
public class ARTestScan {

    static {
        // The library name is given without prefix or extension; `System.loadLibrary` maps it to
        // the platform file name and searches `java.library.path`. A link failure here is an
        // `Error`, which the JVM rethrows from class initialization before `main` runs, so the
        // catch below never sees it.
        System.loadLibrary("TalvaVioAPI");
    }

    /**
     * Output is the only result; the method returns normally even after a caught failure, so a
     * caller's exit status does not show whether the scan worked.
     */
    public static void main(String[] args) {
        // This call and the version print sit outside the try block. Since `main` declares no
        // `throws`, anything they throw is unchecked and ends the program without the handler's
        // message.
        TalvaVio.SetDebug("debug.java.txt");
        System.out.println("TalvaVioSDKVersion " + TalvaVio.GetSDKVersion());
        // Tracks whether `Open` returned, so the handler closes only a device that was opened. If
        // `Open` itself throws, the flag stays false and no `Close` is tried.
        boolean open = false;
        try {
            TalvaVio.Device.Open();
            // Set right after `Open` so that a failure in any later call, starting with
            // `GetStatus`, leads to a `Close` in the handler.
            open = true;
            System.out.println("DeviceStatus " + TalvaVio.Device.GetStatus());
            System.out.println("DeviceId \t\t" + TalvaVio.Device.GetId());
            System.out.println("DeviceVat \t" + TalvaVio.Device.GetVat());
            System.out.println("DeviceSS \t\t" + TalvaVio.Device.GetSubscriptionStart());
            System.out.println("DeviceSE \t\t" + TalvaVio.Device.GetSubscriptionEnd());
            System.out.println("DeviceTime \t" + TalvaVio.Device.GetTime());
            // `Scan` precedes `SaveCSV` and every `Document` getter below. The CSV name is
            // relative and passed as-is, with no directory.
            TalvaVio.Document.Scan();
            TalvaVio.Document.SaveCSV("scan.csv");
            // The labels carry tabs and spaces only to line up the console columns. Changing them
            // alters the printed layout, not what is read.
            System.out.println("GetType()\t\t\t\t\t\t" + TalvaVio.Document.GetType());
            System.out.println("GetNumber()\t\t\t\t\t" + TalvaVio.Document.GetNumber());
            System.out.println("GetDocumentDate()\t\t\t" + TalvaVio.Document.GetDocumentDate());
            System.out.println("GetServiceDate()\t\t\t" + TalvaVio.Document.GetServiceDate());
            System.out.println("GetPaymentDue()\t\t\t\t" + TalvaVio.Document.GetPaymentDue());
            System.out.println("GetReference()\t\t\t\t" + TalvaVio.Document.GetReference());
            System.out.println("GetAmount()\t\t\t\t\t" + TalvaVio.Document.GetAmount());
            System.out.println("GetInvoiceReference()\t\t" + TalvaVio.Document.GetInvoiceReference());
            System.out.println("GetCurency()\t\t\t\t\t" + TalvaVio.Document.GetCurency());
            System.out.println("GetComment()\t\t\t\t\t" + TalvaVio.Document.GetComment());
            System.out.println("GetItems()\t\t\t\t\t" + TalvaVio.Document.GetItems());
            System.out.println("GetPieces()\t\t\t\t\t" + TalvaVio.Document.GetPieces());
            System.out.println("GetWeight()\t\t\t\t\t" + TalvaVio.Document.GetWeight());
            System.out.println("GetDiscount()\t\t\t\t" + TalvaVio.Document.GetDiscount());
            System.out.println("GetSuperDiscount()\t\t\t" + TalvaVio.Document.GetSuperDiscount());
            System.out.println("GetInvoiceReferenceType()" + TalvaVio.Document.GetInvoiceReferenceType());
            System.out.println("GetInvoiceReferenceDate()" + TalvaVio.Document.GetInvoiceReferenceDate());
            System.out.println("...invoicee...");
            // The invoicee block reads a wider set of fields than the customer block:
            // business-unit address, contact, identifiers and bank data, in that order.
            System.out.println("GetName()\t\t\t\t\t   " + TalvaVio.Document.Invoicee.GetName());
            System.out.println("GetStreet()\t\t\t\t\t" + TalvaVio.Document.Invoicee.GetStreet());
            System.out.println("GetCityArea()\t\t\t\t" + TalvaVio.Document.Invoicee.GetCityArea());
            System.out.println("GetCity()\t\t\t\t\t   " + TalvaVio.Document.Invoicee.GetCity());
            System.out.println("GetCountry()\t\t\t\t   " + TalvaVio.Document.Invoicee.GetCountry());
            System.out.println("GetPostalCode()\t\t\t   " + TalvaVio.Document.Invoicee.GetPostalCode());
            System.out.println("GetBusinessUnit()\t\t\t" + TalvaVio.Document.Invoicee.GetBusinessUnit());
            System.out.println("GetBUStreet()\t\t\t\t" + TalvaVio.Document.Invoicee.GetBUStreet());
            System.out.println("GetBUCityArea()\t\t\t   " + TalvaVio.Document.Invoicee.GetBUCityArea());
            System.out.println("GetBUCity()\t\t\t\t\t" + TalvaVio.Document.Invoicee.GetBUCity());
            System.out.println("GetBUCountry()\t\t\t\t" + TalvaVio.Document.Invoicee.GetBUCountry());
            System.out.println("GetBUPostalCode()\t\t\t" + TalvaVio.Document.Invoicee.GetBUPostalCode());
            System.out.println("GetTelephone()\t\t\t\t" + TalvaVio.Document.Invoicee.GetTelephone());
            System.out.println("GetFax()\t\t\t\t\t   " + TalvaVio.Document.Invoicee.GetFax());
            System.out.println("GetEMail()\t\t\t\t\t" + TalvaVio.Document.Invoicee.GetEMail());
            System.out.println("GetWebPage()\t\t\t\t   " + TalvaVio.Document.Invoicee.GetWebPage());
            System.out.println("GetVATId()\t\t\t\t\t" + TalvaVio.Document.Invoicee.GetVATId());
            System.out.println("GetBusinessId()\t\t\t   " + TalvaVio.Document.Invoicee.GetBusinessId());
            // Bank data comes in four numbered groups, 1 to 4, each read with the same five
            // getters in the same order: account type, bank, account, SWIFT, IBAN.
            System.out.println("GetBankAccountType1()\t   " + TalvaVio.Document.Invoicee.GetBankAccountType1());
            System.out.println("GetBank1()\t\t\t\t\t" + TalvaVio.Document.Invoicee.GetBank1());
            System.out.println("GetBankAccount1()\t\t\t" + TalvaVio.Document.Invoicee.GetBankAccount1());
            System.out.println("GetSWIFT1()\t\t\t\t\t" + TalvaVio.Document.Invoicee.GetSWIFT1());
            System.out.println("GetIBAN1()\t\t\t\t\t" + TalvaVio.Document.Invoicee.GetIBAN1());
            System.out.println("GetBankAccountType2()\t   " + TalvaVio.Document.Invoicee.GetBankAccountType2());
            System.out.println("GetBank2()\t\t\t\t\t" + TalvaVio.Document.Invoicee.GetBank2());
            System.out.println("GetBankAccount2()\t\t\t" + TalvaVio.Document.Invoicee.GetBankAccount2());
            System.out.println("GetSWIFT2()\t\t\t\t\t" + TalvaVio.Document.Invoicee.GetSWIFT2());
            System.out.println("GetIBAN2()\t\t\t\t\t" + TalvaVio.Document.Invoicee.GetIBAN2());
            System.out.println("GetBankAccountType3()\t   " + TalvaVio.Document.Invoicee.GetBankAccountType3());
            System.out.println("GetBank3()\t\t\t\t\t" + TalvaVio.Document.Invoicee.GetBank3());
            System.out.println("GetBankAccount3()\t\t\t" + TalvaVio.Document.Invoicee.GetBankAccount3());
            System.out.println("GetSWIFT3()\t\t\t\t\t" + TalvaVio.Document.Invoicee.GetSWIFT3());
            System.out.println("GetIBAN3()\t\t\t\t\t" + TalvaVio.Document.Invoicee.GetIBAN3());
            System.out.println("GetBankAccountType4()\t   " + TalvaVio.Document.Invoicee.GetBankAccountType4());
            System.out.println("GetBank4()\t\t\t\t\t" + TalvaVio.Document.Invoicee.GetBank4());
            System.out.println("GetBankAccount4()\t\t\t" + TalvaVio.Document.Invoicee.GetBankAccount4());
            System.out.println("GetSWIFT4()\t\t\t\t\t" + TalvaVio.Document.Invoicee.GetSWIFT4());
            System.out.println("GetIBAN4()\t\t\t\t\t" + TalvaVio.Document.Invoicee.GetIBAN4());
            System.out.println("GetReferent()\t\t\t\t" + TalvaVio.Document.Invoicee.GetReferent());
            System.out.println("GetSignature()\t\t\t\t" + TalvaVio.Document.Invoicee.GetSignature());
            System.out.println("GetComment()\t\t\t\t   " + TalvaVio.Document.Invoicee.GetComment());
            System.out.println("...customer...");
            // The customer block uses nine getter names, each also read in the invoicee block:
            // name, street, city area, city, country, postal code, VAT id, business id and
            // comment.
            System.out.println("GetName()\t\t\t\t\t   " + TalvaVio.Document.Customer.GetName());
            System.out.println("GetStreet()\t\t\t\t\t" + TalvaVio.Document.Customer.GetStreet());
            System.out.println("GetCityArea()\t\t\t\t" + TalvaVio.Document.Customer.GetCityArea());
            System.out.println("GetCity()\t\t\t\t\t   " + TalvaVio.Document.Customer.GetCity());
            System.out.println("GetCountry()\t\t\t\t   " + TalvaVio.Document.Customer.GetCountry());
            System.out.println("GetPostalCode()\t\t\t   " + TalvaVio.Document.Customer.GetPostalCode());
            System.out.println("GetVATId()\t\t\t\t\t" + TalvaVio.Document.Customer.GetVATId());
            System.out.println("GetBusinessId()\t\t\t   " + TalvaVio.Document.Customer.GetBusinessId());
            System.out.println("GetComment()\t\t\t\t   " + TalvaVio.Document.Customer.GetComment());
            // The count is read once before the loop. With zero, or any negative value, the loop
            // body never runs and no item header is printed.
            int itemCount = TalvaVio.Document.GetItemCount();
            // The index runs from 0 to itemCount - 1, while the printed label is one-based.
            for (int i = 0; i < itemCount; i++) {
                // Each iteration sets the index before any `Item` getter is read, so every getter
                // in this iteration runs after the call for index i.
                TalvaVio.Document.SetItemIndex(i);
                // The label is shown one-based. For example, with itemCount = 3 the headers run
                // "...item 1/3...", "...item 2/3..." and "...item 3/3...".
                System.out.println("...item " + (i + 1) + "/" + itemCount + "...");
                // The `Item` getters take no index argument; the only per-item input in this loop
                // is the `SetItemIndex` call above.
                System.out.println("GetEAN()\t                  " + TalvaVio.Document.Item.GetEAN());
                System.out.println("GetName()\t                  " + TalvaVio.Document.Item.GetName());
                System.out.println("GetLevel()\t               " + TalvaVio.Document.Item.GetLevel());
                System.out.println("GetPrice()\t               " + TalvaVio.Document.Item.GetPrice());
                System.out.println("GetAmount()\t               " + TalvaVio.Document.Item.GetAmount());
                System.out.println("GetPacking()\t               " + TalvaVio.Document.Item.GetPacking());
                System.out.println("GetUnit()\t                  " + TalvaVio.Document.Item.GetUnit());
                System.out.println("GetWeight()\t               " + TalvaVio.Document.Item.GetWeight());
                System.out.println("GetVAT()\t                  " + TalvaVio.Document.Item.GetVAT());
                System.out.println("GetDiscount()\t            " + TalvaVio.Document.Item.GetDiscount());
                System.out.println("GetSuperDiscount()\t         " + TalvaVio.Document.Item.GetSuperDiscount());
                System.out.println("GetManufactureDate()\t      " + TalvaVio.Document.Item.GetManufactureDate());
                System.out.println("GetExpirationDate()\t      " + TalvaVio.Document.Item.GetExpirationDate());
                System.out.println("GetSerialNumber()\t         " + TalvaVio.Document.Item.GetSerialNumber());
                System.out.println("GetTrackingNumber()\t      " + TalvaVio.Document.Item.GetTrackingNumber());
                System.out.println("GetVeterinaryNumber()\t      " + TalvaVio.Document.Item.GetVeterinaryNumber());
                System.out.println("GetReferenceDocumentType()\t" + TalvaVio.Document.Item.GetReferenceDocumentType());
                System.out.println("GetReferenceDocumentDate()\t" + TalvaVio.Document.Item.GetReferenceDocumentDate());
                System.out.println("GetReferenceDocumentName()\t" + TalvaVio.Document.Item.GetReferenceDocumentName());
                System.out.println("GetComment()\t               " + TalvaVio.Document.Item.GetComment());
                System.out.println("GetRecomendedPrice()\t      " + TalvaVio.Document.Item.GetRecomendedPrice());
            }
            // Close is reached only when every call above returned normally. When a call after Open
            // throws, the handler closes the device instead; the flag is cleared first so that a
            // failing Close is not tried twice.
            open = false;
            TalvaVio.Device.Close();
        } catch (Exception ex) {
            // `getClass()` prints through `Class.toString`, which adds a "class " prefix. For
            // example, a `RuntimeException` with no message prints "exception @class
            // java.lang.RuntimeException:null".
            System.out.println("exception @" + ex.getClass() + ":" + ex.getMessage());
            // False here in two cases: `Open` threw, or the normal-path `Close` threw after the
            // flag was cleared.
            if (open) {
                // This call is inside the handler, so an exception from it is not caught and ends
                // `main` after the message above has been printed.
                TalvaVio.Device.Close();
            }
        }
    }
}
