/*
 * Exercises the spirometer SDK under Robolectric in three ways. Hand-built 18-byte frames go
 * straight to Parser.parseData, and the Device callbacks are logged as strings in events. Commands
 * are read as hex from a SpirometerStub connected over simulated Bluetooth LE. Patient's
 * predictions, quality messages and target percentages are compared with hand-worked numbers. The
 * firmware test answers DeviceManager's update frames with crafted replies and rebuilds the
 * expected frames with the XOR and CRC helpers at the end.
 */
package com.zalsaren.spirobanksmartsdk;

import android.app.Application;
import android.os.Looper;

import com.welrafen.stub.SpirometerStub;
import com.zalsaren.spirobanksmart.mirPredictedValues.Knudson;
import com.zalsaren.spirobanksmart.mirPredictedValues.Predicted;

import com.welrafen.myapplication.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The SDK's rules as DeviceManager joins it: frames, commands, targets, predicted values and the
 * firmware-update frames.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkRulesTest {

    /**
     * Every recorder() callback appends here; JUnit makes a new instance per test, so each test
     * starts with an empty list.
     */
    private final List<String> events = new ArrayList<>();
    private final Application app = RuntimeEnvironment.getApplication();

    /** A new process: the SDK's static manager starts empty. */
    @Before
    public void newProcess() {
        TestSupport.newSdkProcess();
    }

    @Test
    public void framesAreDecodedOnlyWithTheirLengthChecksumAndType() {
        // Built directly, with no Bluetooth, so frames can be fed to the parser by hand.
        Device device = new Device(new DeviceInfo("AA", "SM-005 X1"), 25, "2.9", "1.2");
        device.setDeviceCallback(recorder());
        // Type 0x20 holds big-endian 16-bit fields: 0x0320 = 800 PEF, 0x015E = 350 FEV1, 0x0028 =
        // 40 ms to peak, 0x004B = 75 extrapolated volume, 0x2060 = 8288 quality.
        Parser.parseData(device, frame(0x20, 0x03, 0x20, 0x01, 0x5E, 0x00, 0x28, 0x00, 0x4B, 0x20, 0x60));
        // Type 0x21 adds FVC 450, FEV6 440 and FEF 300; FEV1/FVC is derived as 350 / 450 × 100 =
        // 77.77778.
        Parser.parseData(device, frame(0x21, 0x03, 0x20, 0x01, 0x5E, 0x01, 0xC2, 0x01, 0xB8, 0x01, 0x2C, 0x00, 0x80));
        // Byte 1 counts the samples, here 3, each a signed 16-bit value, so 0xFFEC is -20; only
        // the first is flagged as the first package.
        Parser.parseData(device, frame(0x10, 3, 0x01, 0xF4, 0xFF, 0xEC, 0x01, 0x2C));
        Parser.parseData(device, frame(0x01));
        byte[] bad = frame(0x03);
        // Raising the checksum byte by one makes the sum disagree, so this stop frame gives no
        // event.
        bad[17]++;
        Parser.parseData(device, bad);
        // A 17-byte frame is dropped for its length though its bytes are a valid stop.
        Parser.parseData(device, Arrays.copyOf(frame(0x03), 17));
        // An unknown type is ignored too, so the log ends at started with no stopped.
        Parser.parseData(device, frame(0x7F));
        assertEquals(Arrays.asList("pef 800 fev1 350 t 40 evol 75 q 8288", "fvc 450 fev1/fvc 77.77778 fev6 440 fef 300 q 128",
                "flow 500.0 first", "flow -20.0", "flow 300.0", "started"), events);
    }

    @Test
    public void commandsFollowTheTestTypeAndTheProtocol() {
        SpirometerStub one = new SpirometerStub("00:11:22:33:44:10", 4, "Z10").advertise();
        Device smart = connect(one);
        smart.startTest(app, Device.TestType.PefFev1);
        // 0x00, command 0x09, 0xFF 0xFF, 0x01, zeros, then the additive checksum: 0x09 + 0x1FE +
        // 0x01 = 0x208, kept as 0x08.
        assertEquals("0009FFFF0100000000000000000000000008", hex(last(one)));
        smart.startTest(app, Device.TestType.Fvc);
        // The Smart One starts FVC with the same 0x09 command as PEF/FEV1.
        assertEquals("0009FFFF0100000000000000000000000008", hex(last(one)));
        // Switching test type leaves a stopped event as the latest callback.
        assertEquals("stopped", events.get(events.size() - 1));
        smart.stopTest(app);
        // Stop is 0x1B: 0x1B + 0x1FE + 0x01 = 0x21A gives checksum 0x1A.
        assertEquals("001BFFFF010000000000000000000000001A", hex(last(one)));

        // While a PEF/FEV1 test runs the blow's area counts against the predicted one.
        Patient patient = new Patient(yearsAgo(20), 175, 70, Patient.GENDER_MALE, Patient.ETHNICITY_NORTH_EAST_ASIAN);
        int pef = (int) (patient.getPefPredicted_Ls() * 100), fev1 = (int) (patient.getFev1Predicted_L() * 100);
        // Target area from truncated hundredths: FEV1 × PEF × (1 - FEV1/FVC / 2), the ratio taken
        // as a float.
        float area = fev1 * pef * (1f - ((float) fev1 / (int) (patient.getFvcPredicted_L() * 100)) / 2);
        // A first-package call restarts the running sum, so earlier calls don't affect the results
        // below.
        patient.actualPercentageOfTargetWithFlow(500, 25, true);
        // The first-package call counted (0 + 500) / 2 = 250 and this one adds (500 + 500) / 2 =
        // 500; 750 × 2.5 × 100 over the area gives the percentage.
        assertEquals((250 + 500) * 2.5f * 100 / area, patient.actualPercentageOfTargetWithFlow(500, 25, false), 0.001);
        // Another first-package call drops the 750 and restarts at 250.
        assertEquals(250 * 2.5f * 100 / area, patient.actualPercentageOfTargetWithFlow(500, 25, true), 0.001);
        // difficultyLevel 50 halves the target area, doubling the percentage for the same blow.
        patient.difficultyLevel = 50;
        assertEquals((250 + 500) * 2.5f * 100 / (area / 2), patient.actualPercentageOfTargetWithFlow(500, 25, false), 0.001);

        SpirometerStub bank = new SpirometerStub("00:11:22:33:44:11", 5, "B11").advertise();
        Device spirobank = connect(bank);
        spirobank.startTest(app, Device.TestType.PefFev1);
        // A Spirobank starts PEF/FEV1 with 0x0B: 0x0B + 0x1FE + 0x01 = 0x20A, checksum 0x0A.
        assertEquals("000BFFFF010000000000000000000000000A", hex(last(bank)));
        spirobank.startTest(app, Device.TestType.Fvc, (byte) 15, Device.TurbineType.disposable);
        // Here FVC uses 0x09; byte 15 holds the 15 passed in, byte 16 is 0x01 for the disposable
        // turbine, so 0x09 + 0x1FE + 0x01 + 0x0F + 0x01 = 0x218 gives 0x18.
        assertEquals("0009FFFF01000000000000000000000F0118", hex(last(bank)));
    }

    @Test
    public void predictedValuesFollowTheEquationsAndQualityMessagesTheFirstFailedCheck() {
        // Male, 175 cm, 20 years old: ages 18 to 25 count as 25 in ERS/Knudson.
        Patient asian = new Patient(yearsAgo(20), 175, 70, Patient.GENDER_MALE, Patient.ETHNICITY_NORTH_EAST_ASIAN);
        // FVC -4.34 + 0.0576 * 175 - 0.026 * 25 = 5.09, FEV1 -2.49 + 0.043 * 175 - 0.029 * 25 = 4.31,
        // both times 0.94 for Asians; PEF 0.15 + 0.0614 * 175 - 0.043 * 25 = 9.82 L/s, uncorrected.
        assertEquals(5.09 * 0.94, asian.getFvcPredicted_L(), 1e-9);
        assertEquals(4.31 * 0.94, asian.getFev1Predicted_L(), 1e-9);
        assertEquals(9.82, asian.getPefPredicted_Ls(), 1e-9);
        // Per minute: 9.82 × 60 = 589.2, expected as 589.
        assertEquals(589, asian.getPefPredicted_Lm(), 0);
        Patient caucasian = new Patient(yearsAgo(20), 175, 70, Patient.GENDER_MALE, Patient.ETHNICITY_CAUCASIAN);
        assertEquals(5.09, caucasian.getFvcPredicted_L(), 1e-9);
        assertEquals(5.09 * 0.88, new Patient(yearsAgo(20), 175, 70, Patient.GENDER_MALE, Patient.ETHNICITY_ARICAN_AMERICAN).getFvcPredicted_L(), 1e-9);

        // As the SpirometerStub sets them, 0x2000 means at least one second of expiration and 0x20
        // no halving of the flow after the peak.
        int good = 0x2000 | 0x20;
        // Each case below changes one input of the good blow: extrapolated volume 200 instead of
        // 50, 170 ms to peak instead of 40, no 0x2000, 5 ms to peak, or no 0x20.
        assertEquals(Patient.QualityMessageDontEsitate, caucasian.getQualityMessage(new ResultsPefFev1(800, 300, 40, 200, good)));
        assertEquals(Patient.QualityMessageBlowOutFaster, caucasian.getQualityMessage(new ResultsPefFev1(800, 300, 170, 50, good)));
        assertEquals(Patient.QualityMessageBlowOutLonger, caucasian.getQualityMessage(new ResultsPefFev1(800, 300, 40, 50, 0x20)));
        assertEquals(Patient.QualityMessageDontStartTooEarly, caucasian.getQualityMessage(new ResultsPefFev1(800, 300, 5, 50, good)));
        assertEquals(Patient.QualityMessageAvoidCoughing, caucasian.getQualityMessage(new ResultsPefFev1(800, 300, 40, 50, 0x2000)));
        assertEquals(Patient.QualityMessageGoodBlow, caucasian.getQualityMessage(new ResultsPefFev1(800, 300, 40, 50, good)));
        // Bits the SpirometerStub sets for passed checks, among them 0x10 for six seconds of
        // expiration and 0x400 for under 40 mL in the last second.
        int fvcGood = 0x80 | 0x40 | 0x4000 | 0x10 | 0x08 | 0x400 | 0x100 | 0x20;
        assertEquals(Patient.QualityMessageGoodBlow, caucasian.getQualityMessage(new ResultsFvc(800, 350, 450, 440, 300, fvcGood)));
        assertEquals(Patient.QualityMessageDontEsitate, caucasian.getQualityMessage(new ResultsFvc(800, 350, 450, 440, 300, 0)));
        assertEquals(Patient.QualityMessageBlowOutLonger, caucasian.getQualityMessage(new ResultsFvc(800, 350, 450, 440, 300, fvcGood & ~0x10)));
        // Clearing 0x400 and setting 0x800 (under 100 mL in the last second) gives AbruptEnd, not
        // BlowOutLonger, though the six-second bit is still missing.
        assertEquals(Patient.QualityMessageAbruptEnd, caucasian.getQualityMessage(new ResultsFvc(800, 350, 450, 440, 300, fvcGood & ~0x10 & ~0x400 | 0x800)));
        // the end-of-flow bit cleared
        assertEquals(Patient.QualityMessageAbruptEnd, caucasian.getQualityMessage(new ResultsFvc(800, 350, 450, 440, 300, fvcGood & ~0x08)));
    }

    @Test
    public void lungAgeInvertsThePredictedFev1AndZScoresMatchTheLln() throws Exception {
        // The predicted FEV1 measured gives the patient's age: ERS from 18 to 69, Knudson outside.
        for (Patient p : new Patient[]{patient(40, Patient.GENDER_MALE, Patient.ETHNICITY_NORTH_EAST_ASIAN), patient(50, Patient.GENDER_FEMALE, Patient.ETHNICITY_CAUCASIAN),
                patient(15, Patient.GENDER_MALE, Patient.ETHNICITY_CAUCASIAN), patient(75, Patient.GENDER_FEMALE, Patient.ETHNICITY_CAUCASIAN)}) {
            // Code 2 with nothing measured gives the predicted value; fed back as code 38's
            // measured value it must return the patient's age.
            assertEquals(p.getAge(), predicted(p, 38, predicted(p, 2, 0).getPredictedValue()).getPredictedValue(), 1e-6);
        }
        // A value at the LLN (FEF25, EVC) is 1.645 deviations below the prediction.
        for (int code : new int[]{14, 23}) {
            for (int gender : new int[]{Patient.GENDER_MALE, Patient.GENDER_FEMALE}) {
                Patient p = patient(40, gender, Patient.ETHNICITY_CAUCASIAN);
                // The lower limit from a pass with measured 0 is read by reflection, then fed back
                // as the measured value.
                double lln = ReflectionHelpers.getField(predicted(p, code, 0), "llnValue");
                // -1.645 is the z-score at the fifth percentile of a normal distribution.
                assertEquals(-1.645, (double) ReflectionHelpers.getField(predicted(p, code, lln), "zScoreValue"), 1e-9);
            }
        }
        SpiroParameter fev6 = new SpiroParameter();
        fev6.setCODE(11);
        new Knudson().getLocalValue(patient(75, Patient.GENDER_MALE, Patient.ETHNICITY_CAUCASIAN), fev6);
        // Knudson alone, at age 75, must still name code 11.
        assertEquals("FEV6", ReflectionHelpers.getField(fev6, "parameterName"));
    }

    @Test
    public void oximetryAndFlowTimeTestsStartAfresh() {
        int[] curve = {0x03, 0xE8, 0, 100, 0, 200, 0, 300, 0, 200, 0, 100};
        Device oxi = new Device(new DeviceInfo("AA", "SM-007 X1"), 25, "2.9", "1.2");
        oxi.setDeviceCallback(recorder());
        oxi.startTest(app, Device.TestType.Oxi);
        for (int i = 0; i < 50; i++) {
            Parser.parseData(oxi, frame(0x31, curve));
        }
        Parser.parseData(oxi, frame(0x03));
        // a late packet after the stop, then the next test counts its packets from the first
        Parser.parseData(oxi, frame(0x31, curve));
        oxi.startTest(app, Device.TestType.Oxi);
        Parser.parseData(oxi, frame(0x31, curve));
        // The new start reset the counter, so its one packet counts, not the 51 before.
        assertEquals(1, (int) ReflectionHelpers.getField(oxi, "currPacket"));
        oxi.stopTimerPPG();

        Device bank = new Device(new DeviceInfo("AB", "SM-005 X2"), 25, "2.9", "1.2");
        bank.setDeviceCallback(recorder());
        bank.startTest(app, Device.TestType.PefFev1);
        // Starting FT_Monitor while a PEF/FEV1 test is armed switches the current type.
        bank.startTest(app, Device.TestType.FT_Monitor);
        assertEquals(Device.TestType.FT_Monitor, bank.currentTestType());
        bank.stopTimerFT();
    }

    @Test
    public void firmwareGoesOutInPaddedPagesWithHeadersChunksAndChecksums() {
        DeviceManager manager = DeviceManager.getInstance(app);
        byte[] image = new byte[300];
        for (int i = 0; i < image.length; i++) {
            image[i] = (byte) (i * 7);
        }
        manager.setFirmwareUpdateData(image);
        // 300 bytes round up to whole 128-byte pages: three pages, 384 bytes.
        assertEquals(384, manager.firmwareUpdateData.length);
        assertEquals((byte) 0xFF, manager.firmwareUpdateData[300]);
        assertEquals((byte) 0xFF, manager.firmwareUpdateData[383]);

        List<String> frames = new ArrayList<>();
        frames.add(hex(manager.getNextFrame()));
        // A reply with its XOR checksum off by one is ignored.
        assertNull(manager.getFrameByParsingResponse(reply(0x06, 0x00, 1)));
        for (int page = 0; page < 3; page++) {
            // An ACK (0x06) with 0x00 answers a page header and yields that page's first chunk.
            frames.add(hex(manager.getFrameByParsingResponse(reply(0x06, 0x00, 0))));
            for (int chunk = 1; chunk <= 8; chunk++) {
                // ACKs with 0xFF yield chunks 2 to 8, then the next header or, after page 3, the
                // closing frame, so frames holds each header at page × 9 followed by its 8 chunks.
                frames.add(hex(manager.getFrameByParsingResponse(reply(0x06, 0xFF, 0))));
                if (page == 0 && chunk == 1) {
                    // a NAK of the chunk has it sent again
                    assertEquals(frames.get(frames.size() - 1), hex(manager.getFrameByParsingResponse(reply(0x15, 0xFF, 0))));
                }
            }
        }
        // Once the closing frame is acknowledged nothing is left to send.
        assertNull(manager.getFrameByParsingResponse(reply(0x06, 0xFF, 0)));
        assertEquals(Device.UpdateStatus.UpdateComplete, manager._firmwareUpdateStatus);

        byte[] padded = manager.firmwareUpdateData;
        for (int page = 0; page < 3; page++) {
            int crc = crc(Arrays.copyOfRange(padded, page * 128, page * 128 + 128));
            // Header: 0x09, the page CRC high byte first, 0x01, the page number from 1 and 0xFF
            // minus it, eleven 0xFF, then the XOR checksum.
            byte[] header = {0x09, (byte) (crc >> 8), (byte) crc, 1, (byte) (page + 1), (byte) (0xFE - page),
                    -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 0};
            assertEquals(hex(xor(header)), frames.get(page * 9));
            for (int chunk = 1; chunk <= 8; chunk++) {
                // Chunk number 1 to 8, then 16 page bytes; 8 × 16 = 128 per page.
                byte[] data = new byte[18];
                data[0] = (byte) chunk;
                System.arraycopy(padded, page * 128 + (chunk - 1) * 16, data, 1, 16);
                assertEquals(hex(xor(data)), frames.get(page * 9 + chunk));
            }
        }
        // 0x0A 0x04 and fifteen 0xFF; an odd count of 0xFF folds to 0xFF, so 0x0A ^ 0x04 ^ 0xFF =
        // 0xF1.
        assertEquals("0A04FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF1", frames.get(27));
    }

    /** Connects the SDK to the stand-in as the test screen does, and returns the connected device. */
    private Device connect(SpirometerStub stub) {
        Device[] connected = new Device[1];
        DeviceManager manager = DeviceManager.getInstance(app);
        manager.setDeviceManagerCallback(new DeviceManagerCallback() {
            public void deviceDiscovered(DeviceInfo deviceInfo) {
            }

            public void deviceConnected(Device device) {
                device.setDeviceCallback(recorder());
                connected[0] = device;
            }

            public void deviceDisconnected(Device device) {
            }

            public void deviceConnectionFailed(DeviceInfo deviceInfo) {
            }

            public void bluetoothLowEnergieIsNotSupported() {
            }

            public void bluetoothIsPoweredOFF() {
            }

            public void accessCoarseLocationPermissionRequired() {
            }
        });
        manager.connect(app, new DeviceInfo(stub.address, stub.name));
        // The SpirometerStub answers through main-looper tasks, so the looper runs until
        // deviceConnected fires, at most 100 rounds before the assert fails.
        for (int i = 0; i < 100 && connected[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(connected[0]);
        return connected[0];
    }

    /**
     * Events become strings so a whole sequence is checked with one assertEquals; flow, both
     * result kinds, start, restart and stop are kept.
     */
    private DeviceCallback recorder() {
        return new DeviceCallback() {
            public void flowUpdated(Device device, float flow, int volumeStep, boolean isFirstPackage) {
                events.add("flow " + flow + (isFirstPackage ? " first" : ""));
            }

            public void flowFT_MonitorUpdated(float flow) {
            }

            public void OximetryPletismographicValuesUpdated(double value, int minLimit, int maxLimit) {
            }

            public void oximetryValuesUpdated(int oximetryValue, int spO2, int heartRate, Device.OximetryWarnings warnings, boolean isLastResult) {
            }

            public void resultsUpdated(ResultsPefFev1 r) {
                events.add("pef " + r.getPef_cLs() + " fev1 " + r.getFev1_cL() + " t " + r.getPefTime_msec() + " evol " + r.geteVol_mL() + " q " + r.getQualityCode());
            }

            public void resultsUpdated(ResultsFvc r) {
                events.add("fvc " + r.getFvc_cL() + " fev1/fvc " + r.getFev1_Fvc_pcnt() + " fev6 " + r.getFev6_cl() + " fef " + r.getFef2575_cLs() + " q " + r.getQualityCode());
            }

            public void resultsUpdated(ResultsOxy resultsOxy) {
            }

            public void softwareUpdateProgress(float progress, Device.UpdateStatus updateStatus, String statusMessage) {
            }

            public void testStarted(Device device) {
                events.add("started");
            }

            public void testRestarted(Device device) {
                events.add("restarted");
            }

            public void testStopped(Device device) {
                events.add("stopped");
            }
        };
    }

    private static byte[] last(SpirometerStub stub) {
        return stub.commands.get(stub.commands.size() - 1);
    }

    /** An 18-byte device frame with its additive checksum. */
    private static byte[] frame(int type, int... payload) {
        byte[] frame = new byte[18];
        frame[0] = (byte) type;
        for (int i = 0; i < payload.length; i++) {
            frame[1 + i] = (byte) payload[i];
        }
        for (int i = 0; i < 17; i++) {
            // Byte additions wrap, leaving the low 8 bits of the sum.
            frame[17] += frame[i];
        }
        return frame;
    }

    /** The device's reply to an update frame, its XOR checksum spoilt by spoil. */
    private static byte[] reply(int first, int second, int spoil) {
        // A non-zero spoil shifts the checksum so it no longer matches.
        byte[] reply = xor(new byte[]{(byte) first, (byte) second, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0});
        reply[17] += spoil;
        return reply;
    }

    private static byte[] xor(byte[] frame) {
        // Clearing byte 17 lets a frame be checksummed again; the array changes in place.
        frame[17] = 0;
        for (int i = 0; i < 17; i++) {
            frame[17] ^= frame[i];
        }
        return frame;
    }

    /** CRC-16 with polynomial 0x1021 and seed 0, bit by bit. */
    private static int crc(byte[] page) {
        int crc = 0;
        for (byte b : page) {
            crc ^= (b & 0xFF) << 8;
            for (int k = 0; k < 8; k++) {
                crc = ((crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1) & 0xFFFF;
            }
        }
        return crc;
    }

    private static String hex(byte[] bytes) {
        StringBuilder s = new StringBuilder();
        for (byte b : bytes) {
            // Negative bytes print as their unsigned value, so -1 is FF.
            s.append(String.format("%02X", b));
        }
        return s.toString();
    }

    private static Patient patient(int age, int gender, int ethnicity) {
        return new Patient(yearsAgo(age), 170, 65, gender, ethnicity);
    }

    /** The parameter with this code and measured value, as the predicted values fill it. */
    private static SpiroParameter predicted(Patient patient, int code, double measured) throws Exception {
        SpiroParameter parameter = new SpiroParameter();
        parameter.setCODE(code);
        ReflectionHelpers.setField(parameter, "measuredValue", measured);
        Predicted.getValue(patient.getEthnicCode(), patient, parameter);
        return parameter;
    }

    private static Date yearsAgo(int years) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.YEAR, -years);
        // Ten more days back keeps the birthday past, so the computed age is the whole years asked
        // for.
        c.add(Calendar.DAY_OF_MONTH, -10);
        return c.getTime();
    }
}
