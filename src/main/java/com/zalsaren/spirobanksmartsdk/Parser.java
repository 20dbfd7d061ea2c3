package com.zalsaren.spirobanksmartsdk;

/**
 * Decodes the notifications of the measurement characteristic into the Device events.
 *
 * Every frame is 18 bytes, like the commands: byte 0 is the frame type, bytes 1 to 16 the payload
 * (unused bytes 0) and byte 17 the additive checksum of bytes 0 to 16, wrapping at 8 bits as in
 * DeviceManager.appendChecksumToCommand. Frames of another length, with a wrong checksum or of an
 * unknown type are ignored. Values are big-endian; u16 is unsigned, s16 signed.
 *
 * type  event              payload from byte 1
 * 0x01  test started       -
 * 0x02  test restarted     -
 * 0x03  test stopped       -
 * 0x10  flow               u8 n (1..7), n x s16 flow in cL/s, one sample per volume step
 * 0x11  flow/time monitor  6 x s16 flow in cL/s
 * 0x20  PEF/FEV1 results   u16 PEF cL/s, u16 FEV1 cL, u16 time to PEF ms,
 *                          u16 extrapolated volume mL, u16 quality code
 * 0x21  FVC results        u16 PEF cL/s, u16 FEV1 cL, u16 FVC cL, u16 FEV6 cL,
 *                          u16 FEF25-75 cL/s, u16 quality code
 * 0x30  oximetry values    u16 oximetry value, u8 SpO2 %, u8 heart rate bpm,
 *                          u8 warning (Device.OximetryWarnings ordinal), u8 1 = final reading
 * 0x31  oximetry curve     u16 frequency, 5 x u16 plethysmographic samples
 */
class Parser {

    static void parseData(Device device, byte[] data) {
        if (data.length != DeviceManager.FRAME_LENGTH) {
            return;
        }

        byte checkSum = 0;
        for (int i = 0; i < data.length - 1; i++) {
            checkSum += data[i];
        }
        if (checkSum != data[data.length - 1]) {
            return;
        }

        switch (data[0]) {
            case 0x01:
                device.testStarted();
                break;
            case 0x02:
                device.testRestarted();
                break;
            case 0x03:
                device.testStopped();
                break;
            case 0x10:
                for (int i = 0; i < data[1] && i < 7; i++) {
                    device.flowUpdated((short) u16(data, 2 + i * 2));
                }
                break;
            case 0x11:
                int[] flow = new int[6];
                for (int i = 0; i < 6; i++) {
                    flow[i] = (short) u16(data, 1 + i * 2);
                }
                device.flowFT_MonitorUpdated(flow);
                break;
            case 0x20:
                device.resultsUpdated(new ResultsPefFev1(u16(data, 1), u16(data, 3), u16(data, 5), u16(data, 7), u16(data, 9)));
                break;
            case 0x21:
                device.resultsUpdated(new ResultsFvc(u16(data, 1), u16(data, 3), u16(data, 5), u16(data, 7), u16(data, 9), u16(data, 11)));
                break;
            case 0x30:
                Device.OximetryWarnings[] warnings = Device.OximetryWarnings.values();
                int warning = data[5] & 0xFF;
                device.oximetryValuesUpdated(u16(data, 1), data[3] & 0xFF, data[4] & 0xFF,
                        warning < warnings.length ? warnings[warning] : Device.OximetryWarnings.NoWarning, data[6] == 1);
                break;
            case 0x31:
                int[] samples = new int[5];
                for (int i = 0; i < 5; i++) {
                    samples[i] = u16(data, 3 + i * 2);
                }
                device.oximetryCurveUpdated(samples, u16(data, 1));
                break;
        }
    }

    private static int u16(byte[] data, int index) {
        return ((data[index] & 0xFF) << 8) | (data[index + 1] & 0xFF);
    }
}
