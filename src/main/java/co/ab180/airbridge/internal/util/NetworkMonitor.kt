/*
 * Watches network connectivity and passes changes to one NetworkStateListener as available or lost
 * events. start first calls stop, stores the listener, then tries to register the default network
 * callback. If that registration throws SecurityException, start registers a broadcast receiver
 * instead. Each path keeps its registration in a field. The unregister helpers act only when that
 * field is set, and they null it afterwards, so stop can be called repeatedly or before any start.
 */
package co.ab180.airbridge.internal.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkInfo
import co.ab180.airbridge.internal.Logger
import java.util.TooManyListenersException

internal class NetworkMonitor {

    interface NetworkStateListener {
        fun onNetworkAvailable()
        fun onNetworkLost()
    }

    /**
     * Replaced on each start and not cleared by stop. Events reach it only while a callback or
     * receiver is registered.
     */
    private var listener: NetworkStateListener? = null
    private var networkCallback: ConnectivityManager.NetworkCallback? = null
    private var connectivityReceiver: BroadcastReceiver? = null

    private fun registerNetworkCallback(context: Context) {
        // Removes any earlier callback first, so registering again does not leave the old one
        // attached alongside the new one.
        unregisterNetworkCallback(context)
        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                super.onAvailable(network)
                Logger.info(rrtucr.e.a(10518))
                listener?.onNetworkAvailable()
            }

            override fun onLost(network: Network) {
                super.onLost(network)
                Logger.info(rrtucr.e.a(10519))
                listener?.onNetworkLost()
            }
        }
        val connectivityManager = context.getSystemService(rrtucr.e.a(13348)) as ConnectivityManager
        // A SecurityException here, for example without network-state permission, makes start fall
        // back to the broadcast receiver. Only a registered callback is kept, for stop to unregister.
        connectivityManager.registerDefaultNetworkCallback(callback)
        networkCallback = callback
    }

    private fun registerConnectivityReceiver(context: Context) {
        unregisterConnectivityReceiver(context)
        val connectivityManager = context.getSystemService(rrtucr.e.a(13350)) as ConnectivityManager
        connectivityReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // Connectivity is read from the manager each time a broadcast arrives, not from
                // the intent. The event therefore reflects the state when the receiver runs.
                val activeNetworkInfo: NetworkInfo? = connectivityManager.activeNetworkInfo
                val lossMessage = rrtucr.e.a(8699)
                // No active network and an active network that is not connected are both reported
                // as lost, with the same log message.
                if (activeNetworkInfo != null) {
                    if (activeNetworkInfo.isConnected) {
                        Logger.info(rrtucr.e.a(8700))
                        listener?.onNetworkAvailable()
                    } else {
                        Logger.info(lossMessage)
                        listener?.onNetworkLost()
                    }
                } else {
                    Logger.info(lossMessage)
                    listener?.onNetworkLost()
                }
            }
        }
        val intentFilter = IntentFilter()
        intentFilter.addAction(rrtucr.e.a(13351))
        context.registerReceiver(connectivityReceiver, intentFilter)
    }

    private fun unregisterNetworkCallback(context: Context) {
        // Does nothing when no callback was registered, so this is a no-op after a fallback to the
        // receiver or after an earlier stop.
        networkCallback?.let {
            val connectivityManager = context.getSystemService(rrtucr.e.a(13353)) as ConnectivityManager
            connectivityManager.unregisterNetworkCallback(it)
            networkCallback = null
        }
    }

    private fun unregisterConnectivityReceiver(context: Context) {
        connectivityReceiver?.let {
            context.unregisterReceiver(it)
            connectivityReceiver = null
        }
    }

    fun start(context: Context, networkStateChangeListener: NetworkStateListener) {
        // Stopping first removes whatever an earlier start registered. Calling start twice
        // therefore leaves a single registration, which serves the new listener.
        stop(context)
        listener = networkStateChangeListener

        try {
            registerNetworkCallback(context)
        } catch (e: SecurityException) {
            // fall back to the connectivity broadcast
            registerConnectivityReceiver(context)
        } catch (e: TooManyListenersException) {
            // These failures are only logged. Nothing stays registered, so no events arrive until
            // start is called again.
            Logger.warn(rrtucr.e.a(13356))
        } catch (t: Throwable) {
            Logger.error("${rrtucr.e.a(13355)}$t")
        }
    }

    fun stop(context: Context) {
        // The callback is removed before the receiver. If its removal throws SecurityException,
        // the receiver is still unregistered in the catch.
        try {
            unregisterNetworkCallback(context)
            unregisterConnectivityReceiver(context)
        } catch (e: SecurityException) {
            unregisterConnectivityReceiver(context)
        } catch (t: Throwable) {
            Logger.error("${rrtucr.e.a(13357)}$t")
        }
    }
}
