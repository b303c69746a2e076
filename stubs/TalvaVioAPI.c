/* Stand-in for the device's native library, which ARTestScan loads with System.loadLibrary.
   The stand-in API in stubs/java is plain Java, so this library holds nothing. */
