/*
 * The methods share no state other than tag, so they can be called in any order. apply turns
 * session events and n2_2 values into bytes, invoke reports player events to i0_2 listeners, and v
 * adjusts a view's margin from insets. get, i and e only hand values on to other types.
 */
package app.dispatch2

import android.util.Log
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.z0_2

import app.dispatch2.b_2

import cb.e_2
import cb.s_2

import cd.m0_2
import cd.n0_2

import com.google.android.gms.internal.ads.fu0
import com.google.firebase.sessions.FirebaseSessionsRegistrar

import e2.g_2
import e2.l_2

import j7.d_2

import java.nio.charset.Charset

import l0.c_2

import t0.o_2
import t0.t1_2

import w1.h0_2
import w1.i0_2
import w1.n_2

import z1.i_2
import z1.j
import z1.u_2

import zb.n2_2

// One class serving several callback interfaces; the tag selects the behaviour.
public class TaggedCallback(public val tag: Int) : s_2, d_2, qb.d_2, e_2, i_2, j, o_2 {
    /**
     * extra is not stored, so this constructor behaves the same as the one-argument one.
     */
    public constructor(tag: Int, extra: Any?) : this(tag)

    override fun e(listener: Any?, flags: n_2?) {
        (listener as i0_2).t(h0_2(flags))
    }

    override fun get(): Any? {
        return when (tag) {
            6 -> throw IllegalStateException()
            else -> d2.g_2()
        }
    }

    override fun i(container: z0_2?): Any? {
        return when (tag) {
            9 -> FirebaseSessionsRegistrar.b(container)
            else -> FirebaseSessionsRegistrar.a(container)
        }
    }

    override fun apply(value: Any?): Any? {
        return when (tag) {
            7 -> {
                val m0Event: m0_2 = value as m0_2
                val sessionEventAsJson: String = n0_2.b.p(m0Event)
                Log.d("EventGDTLogger", "Session Event Type: SESSION_START")

                // Encodes with the charset held in ji.a_2.a, while the default branch below always
                // uses UTF-8.
                sessionEventAsJson.toByteArray(ji.a_2.a)
            }
            12 -> g_2(value as u_2)
            else -> b_2.a.p(value as n2_2).toByteArray(Charset.forName("UTF-8"))
        }
    }

    override fun invoke(listener: Any?) {
        when (tag) {
            13 -> {
                val ph = listener as i0_2
                ph.w(d2.i_2(2,
                    fu0("Player release timed out."), 1003))
            }
            15 -> (listener as i0_2).z()
            // These tags and the default only cast the listener and call nothing on it, so a
            // listener that isn't an l_2 throws ClassCastException.
            18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28 -> listener as l_2
            else -> listener as l_2
        }
    }

    override fun v(view: View, insets: t1_2): t1_2 {
        val statusBar: c_2 = insets.a.f(519)
        val lp: ViewGroup.MarginLayoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
        // Push the view below the system bars
        lp.topMargin = statusBar.b
        view.layoutParams = lp
        // Returns t1_2.b rather than the insets it was passed.
        return t1_2.b
    }
}
