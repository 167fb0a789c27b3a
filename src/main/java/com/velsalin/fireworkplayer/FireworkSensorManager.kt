/*
 * Turns gravity or accelerometer readings into one shared RxJava Flowable that a single manager
 * instance serves. getFlowable stores a context; the first subscriber runs the create block, which
 * saves the emitter and registers the sensor listener. onSensorChanged pushes each reading through
 * that emitter, and the filter drops readings whose x and y are both under the threshold for the
 * chosen sensor. When the last subscriber cancels, releaseSensor unregisters the listener and
 * clears the singleton, so the next instance access builds a fresh manager.
 */
package com.velsalin.fireworkplayer

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe

class FireworkSensorManager private constructor() : SensorEventListener {
    private var mSensorManager: SensorManager? = null

    internal var mApplicationContext: Context? = null

    // Application context kept for sensor registration when the same Flowable is subscribed again.
    private var mSensorContext: Context? = null

    /**
     * The create block runs again each time refCount reconnects after all subscribers have left,
     * replacing the stored emitter. LATEST keeps only the newest reading when downstream is slow.
     */
    private val sensorEventFlowable: Flowable<SensorEvent> = Flowable.create(FlowableOnSubscribe<SensorEvent> { e ->
        mSensorEventEmitter = e

        e.setCancellable { releaseSensor() }

        // Initialize and register the gravity or accelerometer sensor
        initializeSensors(mApplicationContext ?: mSensorContext)
    }, BackpressureStrategy.LATEST)
        .share()
        .publish()
        .refCount()
        .filter { sensorEvent ->
            val sensor = sensorEvent.sensor
            // Every reading is copied into the companion's gravityValues. With the gravity
            // sensor's 0.25 cap, (0.1, 0.3, 9.7) passes because |y| is at least 0.25, while (0.1,
            // 0.2, 9.8) is dropped.
            when (sensor.type) {
                Sensor.TYPE_ACCELEROMETER -> {
                    gravityValues[0] = sensorEvent.values[0]
                    gravityValues[1] = sensorEvent.values[1]
                    gravityValues[2] = sensorEvent.values[2]
                }
                Sensor.TYPE_GRAVITY -> {
                    gravityValues[0] = sensorEvent.values[0]
                    gravityValues[1] = sensorEvent.values[1]
                    gravityValues[2] = sensorEvent.values[2]
                }
                else -> return@filter false
            }
            // Pass only events where x or y gravity reaches the cap
            !(Math.abs(gravityValues[0]) < IGNORE_GRAVITY_CAP) || !(Math.abs(gravityValues[1]) < IGNORE_GRAVITY_CAP)
        }

    internal var mSensorEventEmitter: FlowableEmitter<SensorEvent>? = null

    @Synchronized
    fun getFlowable(context: Context): Flowable<SensorEvent> {
        // Only the first context is kept until releaseSensor clears mApplicationContext.
        if (mApplicationContext == null) mApplicationContext = context
        if (mSensorContext == null) mSensorContext = context.applicationContext
        return sensorEventFlowable
    }

    @Synchronized
    internal fun initializeSensors(applicationContext: Context?) {
        // The null check makes repeat calls do nothing until releaseSensor resets mSensorManager.
        if (mSensorManager == null && applicationContext != null) {
            mSensorManager = applicationContext.getSystemService(Context.SENSOR_SERVICE) as SensorManager

            // Prefer the gravity sensor when the device has one.
            val gravitySensor = mSensorManager!!.getDefaultSensor(Sensor.TYPE_GRAVITY)
            if (gravitySensor != null) {
                mSensorManager!!.registerListener(this, gravitySensor,
                    SensorManager.SENSOR_DELAY_FASTEST, SensorManager.SENSOR_DELAY_UI)
                // The threshold lives in the companion, so it applies to the filter of every
                // instance.
                IGNORE_GRAVITY_CAP = IGNORE_GRAVITY_CAP_GOOGLE
            } else {
                // Fall back to the accelerometer
                val accelerometerSensor = mSensorManager!!.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
                accelerometerSensor?.let {
                    mSensorManager!!.registerListener(this, it,
                        SensorManager.SENSOR_DELAY_FASTEST, SensorManager.SENSOR_DELAY_UI)
                }
                // The accelerometer threshold is set even when no accelerometer exists, in which
                // case no readings arrive at all.
                IGNORE_GRAVITY_CAP = IGNORE_GRAVITY_CAP_ACCELEROMETER
            }
        }
    }

    internal fun releaseSensor() {
        // When all subscribers were unsubscribed, unregister the sensor listener and release!
        mApplicationContext = null
        // Clearing mInstance leaves this object's Flowable usable: a later subscription registers
        // again through mSensorContext.
        mInstance = null
        if (mSensorManager != null) {
            mSensorManager!!.unregisterListener(this)
            mSensorManager = null
        }
    }

    override fun onSensorChanged(event: SensorEvent) {
        // The emitter is assigned in the create block before any sensor is registered, so readings
        // only arrive once it is set.
        if (!mSensorEventEmitter!!.isCancelled) {
            mSensorEventEmitter!!.onNext(event)
        }
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {}

    companion object {
        var mInstance: FireworkSensorManager? = null

        val instance: FireworkSensorManager
            @Synchronized get() {
                if (mInstance == null) mInstance = FireworkSensorManager()
                return mInstance!!
            }

        // Threshold used with the accelerometer fallback
        private const val IGNORE_GRAVITY_CAP_ACCELEROMETER = 1.0f

        // Threshold used with the gravity sensor
        private const val IGNORE_GRAVITY_CAP_GOOGLE = 0.25f

        // Minimum x or y gravity an event needs to pass the filter
        private var IGNORE_GRAVITY_CAP = IGNORE_GRAVITY_CAP_GOOGLE
        /**
         * Shared by all instances and keeps the last accepted reading.
         */
        private val gravityValues = FloatArray(3)
    }

}
