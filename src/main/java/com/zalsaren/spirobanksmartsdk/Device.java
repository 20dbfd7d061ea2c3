/*
 * Forwards measurement events from the device layer to a DeviceCallback, and sends test commands
 * through the DeviceManager singleton. Commands and behaviour are chosen by the protocol string in
 * DeviceInfo and the numeric software version. For oximetry and flow-time monitoring, startTest
 * builds fresh buffers, a filter and Timer objects, which the protected *Updated methods then
 * fill. A Timer thread drains each buffer one value per tick into the callback, so packets are
 * replayed at an even rate until stopTimerPPG or stopTimerFT cancels it. The callback must be set
 * before any event arrives, because every forwarding method dereferences it.
 */
package com.zalsaren.spirobanksmartsdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Represents a SpiroBank Smart device
 */
public class Device
{
  /**
   * Set by startTest for each test it starts; testStarted, testRestarted and testStopped branch on
   * it.
   */
  private TestType currentTestType;
  private DeviceCallback _deviceCallback;
  private DeviceInfo _deviceInfo;
  private int _volumeStep;
  private int _batteryLevel;
  private String _softwareVersion;
  private String _bluetoothVersion;
  /**
   * True until the first flow value after a start, stop or restart; flowUpdated passes it on and
   * then clears it.
   */
  private boolean isFirstPackage;
  /**
   * Lets testStarted report the first PefFev1 start after startTest as a start and later ones as
   * restarts.
   */
  private boolean isFirstTest;
  /**
   * Final-result readings gathered during an oximetry test and summarised in testStopped.
   */
  private ArrayList<Integer> spO2values;
  private ArrayList<Integer> heartRateValues;

  /**
   * Parametrized constructor
   *
   * @param deviceInfo Device info parsed from advertising data
   */
  protected Device(DeviceInfo deviceInfo, int volumeStep, String softwareVersion, String bluetoothVersion)
  {
    _deviceInfo = deviceInfo;
    _volumeStep = volumeStep;
    _softwareVersion = softwareVersion;
    _bluetoothVersion = bluetoothVersion;
    isFirstPackage = true;
    isFirstTest = true;
    spO2values = new ArrayList<>();
    heartRateValues = new ArrayList<>();
  }

  /**
   * Gets the current type of test being performed by the device
   *
   * @return current type of test being performed
   */
  protected TestType currentTestType()
  {
    return currentTestType;
  }

  /**
   * Gets the device info parsed from advertising data
   *
   * @return Device info parsed from advertising data
   */
  public DeviceInfo getDeviceInfo()
  {
    return _deviceInfo;
  }

  /**
   * Returns the SpiroBank Smart battery level in percentage value
   *
   * @return SpiroBank Smart battery level in percentage value
   */
  public int getBatteryLevel(Context context)
  {
    // Zero means not yet read, so the device is asked for a value and polled; a real reading of 0
    // also triggers a new request.
    if (_batteryLevel == 0)
    {
      DeviceManager.getInstance(context).readBatteryCharacteristic();

      // The value is checked eleven times, with a wait of up to 50 ms after each check, so the
      // call blocks for about 550 ms at most. wait releases this object's monitor, and any
      // exception is swallowed so polling goes on; 0 is returned if nothing arrived.
      int waitCounter = 0;
      do
      {
        waitCounter++;
        if (_batteryLevel > 0)
        {
          break;
        }

        try
        {
          synchronized (this)
          {
            this.wait(50);
          }
        }
        catch (Exception e)
        {
        }
      }
      while (waitCounter <= 10);
    }

    return _batteryLevel;
  }

  /**
   * Starts software update procedure in the device
   *
   * @param img Firmware file bytes
   */
  public void startSoftwareUpdateProcedure(Context context, byte[] img)
  {
    DeviceManager.getInstance(context).startSoftwareUpdateProcedure(img);
  }

  /**
   * Sets the device battery level
   *
   * @param batteryLevel SpiroBank Smart battery level in percentage value
   */
  protected void setBatteryLevel(int batteryLevel)
  {
    _batteryLevel = batteryLevel;
  }

  /**
   * SpiroBank SDK callback. Implemented get events from the SpiroBank device/
   */
  public void setDeviceCallback(DeviceCallback deviceCallback)
  {
    this._deviceCallback = deviceCallback;
  }

  /**
   * Gets the volume step
   *
   * @return int value with the volume step
   */
  public int getVolumeStep()
  {
    return _volumeStep;
  }

  /**
   * Gets software version of the device
   *
   * @return Name of the software version
   */
  public String getSoftwareVersion()
  {
    return _softwareVersion;
  }

  /**
   * Gets the Bluetooth version of the device
   *
   * @return version with major and minor digits value
   */
  public String getBluetoothVersion()
  {
    return _bluetoothVersion;
  }

  /**
   * Forwards each flow sample with the volume step; the first-package flag is true for one call
   * after each reset.
   */
  protected void flowUpdated(float flow)
  {
    _deviceCallback.flowUpdated(this, flow, _volumeStep, isFirstPackage);
    isFirstPackage = false;
  }

  protected void oximetryValuesUpdated(int oximetryValue, int spO2, int heartRate, OximetryWarnings OWarnings, boolean isLastResult)
  {
    // Only final results with positive readings feed the end-of-test summary, so zeros do not pull
    // down the mean or minimum; every reading is still forwarded.
    if (isLastResult)
    {
      if (spO2 > 0)
      {
        spO2values.add(spO2);
      }

      if (heartRate > 0)
      {
        heartRateValues.add(heartRate);
      }
    }

    _deviceCallback.oximetryValuesUpdated(oximetryValue, spO2, heartRate, OWarnings, isLastResult);
  }

  /**
   * FIR filter for plethysmographic samples, rebuilt at each oximetry start so no filter history
   * carries over.
   */
  private FirFilter firFilter;

  /**
   * Sliding window of filtered samples, capped at 150, from which the display range is computed.
   */
  private ArrayList<Double> lastValues;

  /**
   * Samples waiting for the drain timer; a synchronized list, since packets and timer ticks run on
   * different threads.
   */
  private List<Double> valuesToSend;

  private Timer timerPPG;
  private TimerTask timerTaskPPG;
  private boolean timerStarted = false;
  private boolean timerFT_Started = false;

  /**
   * Display bounds sent with each sample; ±3000 until the first range computation.
   */
  private int outMax = 3000;
  private int outMin = -3000;

  /**
   * Packets since the oximetry start; it counts to 50 and is then held at 51.
   */
  private int currPacket = 0;

  private boolean stopCount = false;

  /**
   * Filters each packet of five curve samples, queues them for the drain timer and keeps the
   * display range up to date.
   */
  protected void oximetryCurveUpdated(int[] values, int frequency)
  {
    // With no drain timer the test has stopped (or never started), and the packet is dropped.
    if (timerPPG == null)
    {
      return;
    }

    // Once stopCount is set at packet 50, currPacket stays at 51, so the 30-packet zeroing and the
    // under-10 limit reset do not come back until startTest resets them for the next test.
    if (!stopCount)
    {
      currPacket++;
    }

    // Only the first five entries of values are read. During the first 30 packets, 0 is queued in
    // place of each filtered sample, so the first 150 queued values are zeros.
    for (int i = 0; i < 5; i++)
    {

      double filteredVal = firFilter.getOutputSample(values[i]);
      lastValues.add(filteredVal);

      double vToSend = 0;
      if (currPacket > 30)
      {
        vToSend = filteredVal;
      }
      valuesToSend.add(vToSend);
    }

    // With five samples per packet, the range is recomputed every second packet.
    if ((lastValues.size() % 10 == 0))
    {
      double max = 0;
      for (double v : lastValues)
      {
        if (v > max)
        {
          max = v;
        }
      }

      double min = 67000;
      for (double v : lastValues)
      {
        if (v < min)
        {
          min = v;
        }
      }

      // The margin is 30% of the window's range: max 1000 and min 200 give a margin of 240, so
      // outMax 1240 and outMin -40.
      int newLimits = (int) ((max - min) * 0.3);

      // For the first nine packets the bounds follow every recomputation. After that a bound moves
      // only when the signal crosses it or falls back by more than the margin. With outMax 1240
      // and margin 240, a max of 1100 leaves outMax alone, while 900 resets it to 1140.
      if (currPacket < 10)
      {
        outMax = (int) (max + newLimits);
        outMin = (int) (min - newLimits);
      }
      else
      {
        if (max > outMax)
        {
          outMax = (int) (max + newLimits);
        }

        if (max < outMax - newLimits)
        {
          outMax = (int) (max + newLimits);
        }

        if (min < outMin)
        {
          outMin = (int) (min - newLimits);
        }

        if (min > outMin + newLimits)
        {
          outMin = (int) (min - newLimits);
        }
      }

      // Removing the ten oldest samples at 150 keeps the size a multiple of ten, so the modulo
      // test keeps firing.
      if (lastValues.size() >= 150)
      {
        for (int i = 0; i < 10; i++)
        {
          lastValues.remove(0);
        }
      }
    }

    // The first packet starts draining at one value every 19 ms.
    if (!timerStarted)
    {

      timerPPG.scheduleAtFixedRate(timerTaskPPG, 0, 19);
      stopCount = false;
      timerStarted = true;
    }

    // At packet 50 the timer is replaced, and the new period is frequency/50 truncated: 1000 gives
    // 20 ms. A frequency below 50 gives 0, which Timer rejects with IllegalArgumentException. A
    // new Timer and TimerTask are needed because cancelled ones cannot be scheduled again.
    if (currPacket == 50)
    {
      stopCount = true;
      currPacket = 51;

      if (timerPPG != null)
      {
        timerPPG.purge();
        timerPPG.cancel();
        timerPPG = null;
      }

      // Each tick sends the oldest queued value with the current bounds, then drops it; an empty
      // queue skips the tick.
      timerTaskPPG = new TimerTask()
      {
        @Override
        public void run()
        {

          if (valuesToSend.size() == 0)
          {
            return;
          }

          if (valuesToSend.get(0) != null)
          {
            _deviceCallback.OximetryPletismographicValuesUpdated(valuesToSend.get(0), outMin, outMax);
          }
          valuesToSend.remove(0);
        }
      };

      timerPPG = new Timer();
      timerPPG.scheduleAtFixedRate(timerTaskPPG, 0, (int) (frequency / 50.0));
    }

  }

  private Timer timerFT;
  private TimerTask timerTaskFT;

  /**
   * Queues six flow values per packet, so flow needs at least six entries, and startTest must
   * already have built timerFT and the queue. The first packet starts draining one value every 10
   * ms, which replays each packet over about 60 ms.
   */
  protected void flowFT_MonitorUpdated(int[] flow)
  {

    if (!timerFT_Started)
    {
      timerFT.scheduleAtFixedRate(timerTaskFT, 0, 10);
      timerFT_Started = true;
    }

    for (int i = 0; i < 6; i++)
    {
      valuesToSendFT.add(flow[i]);
    }
  }

  /**
   * Flow values awaiting the flow-time drain timer; created as a synchronized list in startTest.
   */
  private List<Integer> valuesToSendFT;

  protected void resultsUpdated(ResultsPefFev1 resultsPefFev1)
  {
    _deviceCallback.resultsUpdated(resultsPefFev1);
  }

  protected void resultsUpdated(ResultsFvc resultsFvc)
  {
    _deviceCallback.resultsUpdated(resultsFvc);
  }

  /**
   * A testRestarted callback comes only from protocol 4 firmware below 3.60, or from PefFev1 on
   * protocols 5, 1 or 2 below 2.80, after a 100 ms pause. Otherwise nothing is sent. A version
   * string that does not parse as a float throws NumberFormatException.
   */
  protected void testRestarted()
  {
    if (getDeviceInfo().getProtocol().equals("4") && Float.parseFloat(getSoftwareVersion()) < 3.60f)
    {
      raiseTestRestartedAfterDelay();
    }

    if ((getDeviceInfo().getProtocol().equals("5") || getDeviceInfo().getProtocol().equals("1") || getDeviceInfo().getProtocol().equals("2")) && Float.parseFloat(getSoftwareVersion()) < 2.80f)
    {
      if (currentTestType == TestType.PefFev1)
      {
        raiseTestRestartedAfterDelay();
      }
    }
  }

  /**
   * Resets the first-package flag so the next flow value is marked as first.
   */
  private void raiseTestRestartedAfterDelay()
  {
    isFirstPackage = true;
    try
    {
      synchronized (this)
      {
        this.wait(100);
      }
    }
    catch (Exception e)
    {
    }
    _deviceCallback.testRestarted(this);
  }

  /**
   * Other test types always report testStarted.
   */
  protected void testStarted()
  {
    isFirstPackage = true;
    if (currentTestType == TestType.PefFev1)
    {
      if (isFirstTest)
      {
        isFirstTest = false;
        _deviceCallback.testStarted(this);
      }
      else
      {
        _deviceCallback.testRestarted(this);
      }
    }
    else
    {
      _deviceCallback.testStarted(this);
    }
  }

  protected void testStopped()
  {
    isFirstPackage = true;
    // For oximetry, the drain timer is stopped and the final readings are summarised into a
    // ResultsOxy before the stop event. Both lists are then cleared, so the next test starts
    // empty.
    if (currentTestType == TestType.Oxi)
    {
      stopTimerPPG();

      if (!spO2values.isEmpty())
      {
        float spO2Avg = calculateMean(spO2values);
        int spO2Max = getMax(spO2values);
        int spO2Min = getMin(spO2values);

        float hrAvg = calculateMean(heartRateValues);
        int hrMax = getMax(heartRateValues);
        int hrMin = getMin(heartRateValues);

        spO2values.clear();
        heartRateValues.clear();

        _deviceCallback.resultsUpdated(new ResultsOxy(spO2Avg, spO2Max, spO2Min, hrAvg, hrMax, hrMin));
      }
    }

    _deviceCallback.testStopped(this);
  }

  /**
   * Averages only positive values and rounds to one decimal: 97, 98 and 98 give 97.666…, times 10
   * is 976.67, which rounds to 977, giving 97.7.
   */
  float calculateMean(List<Integer> values)
  {
    float sum = 0;
    int count = 0;

    for (Integer num : values)
    {
      if (num > 0)
      {
        sum += num;
        count++;
      }
    }

    // rounded to one decimal
    return Math.round((sum / count) * 10.0f) / 10.0f;
  }

  /**
   * Starts at 0, so an empty list gives 0.
   */
  int getMax(List<Integer> values)
  {
    int maxValue = 0;
    for (Integer value : values)
    {
      if (value > maxValue)
      {
        maxValue = value;
      }
    }

    return maxValue;
  }

  /**
   * Starts at 500, so an empty list, or values all 500 or more, give 500.
   */
  int getMin(List<Integer> values)
  {
    int minValue = 500;
    for (Integer value : values)
    {
      if (value < minValue)
      {
        minValue = value;
      }
    }

    return minValue;
  }

  /**
   * Integer mean with truncation: 10, 20 and 25 give 55/3 = 18.
   */
  int calculateAvg(List<Integer> values)
  {

    long sum = 0;
    int count = 0;

    for (Integer value : values)
    {
      sum += value;
      count++;
    }

    return (int) (sum / count);
  }

  List<Integer> list;

  /**
   * Averages over one value fewer than size, because the oldest is removed once the list reaches
   * size. With size 6 and inputs 10 to 60 in steps of 10, the sixth call averages 20 to 60, giving
   * 40. isReset clears the window and returns 0 without adding newNum.
   */
  int getMovingAverage(int newNum, int size, boolean isReset)
  {
    if (list == null)
    {
      list = new ArrayList<>();
    }

    if (isReset)
    {
      list.clear();
      return 0;
    }

    list.add(newNum);
    if (list.size() >= size)
    {
      list.remove(0);
    }

    return calculateAvg(list);
  }

  public enum OximetryWarnings
  {
    NoWarning,
    DefectiveSensor,
    BatteryLow,
    NoFinger,
    PulseSearching,
    PulseSearchingTooLong,
    LossOfPulse,
    LowSignalQuality,
    LowPerfusion,
    ArtifactDetected
  }

  protected void sofwareUpdateProgress(float progress, UpdateStatus updateStatus, String statusMessage)
  {
    _deviceCallback.softwareUpdateProgress(progress, updateStatus, statusMessage);
  }

  /**
   * Starts the test procedure (Pef &amp; Fev1, FVC &amp; Oximetry)
   *
   * @param testType TestType Test to perform
   */
  public void startTest(Context context, TestType testType)
  {
    startTest(context, testType, (byte) 0);
  }

  /**
   * Defaults to the reusable turbine; the shorter overload also passes 0 as the number of tests.
   */
  public void startTest(Context context, TestType testType, byte numberOfTests)
  {
    startTest(context, testType, numberOfTests, TurbineType.reusable);
  }

  /**
   * Starts the test procedure (Pef &amp; Fev1, FVC &amp; Oximetry)
   *
   * @param testType TestType Test to perform
   */
  public void startTest(Context context, TestType testType, byte numberOfTests, TurbineType turbineType)
  {
    // Resets isFirstTest so the next PefFev1 start counts as the first.
    isFirstTest = true;
    switch (testType)
    {
      case PefFev1:
        currentTestType = TestType.PefFev1;
        // Protocols 4 and 6 use the 09 start command, and every other protocol uses 0B.
        if(getDeviceInfo().getProtocol().equals("4") || getDeviceInfo().getProtocol().equals("6"))
        {
          DeviceManager.getInstance(context).sendCommand(DeviceManager.Command.COD_START_PefFev1_09, numberOfTests, turbineType.getValue());
        }
        else {
          DeviceManager.getInstance(context).sendCommand(DeviceManager.Command.COD_START_PefFev1_0B, numberOfTests, turbineType.getValue());
        }
        sendTestStartedIfNeeds();
        break;
      case Fvc:
        // On protocols 4 and 6 FVC is not started; testStopped is reported at once, and
        // currentTestType keeps its old value.
        if(getDeviceInfo().getProtocol().equals("4") || getDeviceInfo().getProtocol().equals("6"))
        {
          _deviceCallback.testStopped(this);
        }
        else {
          currentTestType = TestType.Fvc;
          DeviceManager.getInstance(context).sendCommand(DeviceManager.Command.COD_START_Fvc, numberOfTests, turbineType.getValue());
          sendTestStartedIfNeeds();
        }
        break;
      case Oxi:
        // Oximetry runs only on protocols 6 and 7. stopTimerPPG clears timerStarted, and the new
        // Timer is scheduled by the first curve packet, not here. The filter, windows and packet
        // counter are rebuilt so nothing from an earlier test carries over.
        if (getDeviceInfo().getProtocol().equals("6") || getDeviceInfo().getProtocol().equals("7"))
        {
          stopTimerPPG();
          timerTaskPPG = new TimerTask()
          {

            @Override
            public void run()
            {

              if (valuesToSend.size() == 0)
              {
                return;
              }

              if (valuesToSend.get(0) != null)
              {
                _deviceCallback.OximetryPletismographicValuesUpdated(valuesToSend.get(0), outMin, outMax);
              }
              valuesToSend.remove(0);
            }
          };

          timerPPG = new Timer();

          spO2values = new ArrayList<>();
          heartRateValues = new ArrayList<>();

          lastValues = new ArrayList<Double>();
          // Filled by the Bluetooth callbacks and drained by the timer thread.
          valuesToSend = Collections.synchronizedList(new ArrayList<Double>());
          firFilter = new FirFilter(FilterConst.fir_coef_1);
          currPacket = 0;
          stopCount = false;

          spO2values.clear();
          heartRateValues.clear();

          currentTestType = TestType.Oxi;
          DeviceManager.getInstance(context).sendCommand(DeviceManager.Command.COD_START_Oxi, numberOfTests, turbineType.getValue());

        }
        else
        {
          _deviceCallback.testStopped(this);
        }
        break;
      case FT_Monitor:

        // Flow-time monitoring runs only on protocol 5. The first flow packet schedules the new
        // timer.
        if (getDeviceInfo().getProtocol().equals("5"))
        {
          stopTimerFT();
          timerTaskFT = new TimerTask()
          {

            @Override
            public void run()
            {

              if (valuesToSendFT.size() == 0)
              {
                return;
              }

              if (valuesToSendFT.get(0) != null)
              {
                // Each flow value is smoothed over the last five values before it is forwarded.
                _deviceCallback.flowFT_MonitorUpdated(getMovingAverage(valuesToSendFT.get(0), 6, false));
              }

              valuesToSendFT.remove(0);
            }
          };

          timerFT = new Timer();
          valuesToSendFT = Collections.synchronizedList(new ArrayList<Integer>());

          getMovingAverage(0, 0, true);

          currentTestType = TestType.FT_Monitor;
          DeviceManager.getInstance(context).sendCommand(DeviceManager.Command.Cod_TEST_FLOW_TIME, numberOfTests, turbineType.getValue());
        }
        else
        {
          _deviceCallback.testStopped(this);
        }
        break;
    }
  }

  /**
   * For protocol 4 below 3.60, or protocols 5, 1 and 2 below 2.80, testStarted is raised here
   * after a 100 ms pause; other combinations get nothing from this method.
   */
  private void sendTestStartedIfNeeds()
  {
    if (getDeviceInfo().getProtocol().equals("4") && Float.parseFloat(getSoftwareVersion()) < 3.60f)
    {
      try
      {
        synchronized (this)
        {
          this.wait(100);
        }
      }
      catch (Exception e)
      {
      }
      _deviceCallback.testStarted(this);
    }

    if ((getDeviceInfo().getProtocol().equals("5")  || getDeviceInfo().getProtocol().equals("1")  || getDeviceInfo().getProtocol().equals("2")) && Float.parseFloat(getSoftwareVersion()) < 2.80f)
    {
      try
      {synchronized (this)
        {
          this.wait(100);
        }
      }
      catch (Exception e)
      {
      }
      _deviceCallback.testStarted(this);
    }

  }

  /**
   * Notify the device to stop the test
   */
  public void stopTest(Context context)
  {
    // Only sends the stop command; timer cleanup and the testStopped callback happen in
    // testStopped().
    DeviceManager.getInstance(context).sendCommand(DeviceManager.Command.cod_STOP_TEST, (byte) 0, (byte) 0);
  }

  protected void stopTimerPPG()
  {
    // This clears the flag so that the first curve packet of the next test schedules its drain
    // timer.
    timerStarted = false;
    if (timerPPG != null)
    {
      timerPPG.purge();
      timerPPG.cancel();
      timerPPG = null;
    }
  }

  /**
   * Also empties the moving-average window, so smoothing starts over with the next test.
   */
  protected void stopTimerFT()
  {
    timerFT_Started = false;
    if (timerFT != null)
    {
      timerFT.purge();
      timerFT.cancel();
      timerFT = null;
    }

    getMovingAverage(0, 0, true);
  }

  /**
   * Types of tests performed by the device
   */
  public enum TestType
  {
    PefFev1,
    Fvc,
    Oxi,
    FT_Monitor
  }

  /**
   * Types of turbines to apply for the measurement process
   */
  public enum TurbineType
  {
    reusable(0x00),
    disposable(0x01);

    byte turbineType;

    TurbineType(int bValue)
    {
      this.turbineType = (byte) bValue;
    }

    /**
     * Maps the stored byte back to 0 or 1; the fallback 0 is the reusable value.
     */
    public byte getValue()
    {
      switch (turbineType)
      {
        case 0x00:
          return 0;
        case 0x01:
          return 1;
      }

      return 0;
    }
  }

  public enum UpdateStatus
  {
    UpdateOFF,
    UpdateInProgress,
    UpdateError,
    UpdateComplete
  }
}
