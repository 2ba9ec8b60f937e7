/*
 * Registers event handlers under any key object, usually an Event, with separate maps for handlers
 * taking no, one or two arguments. Set replaces an entry, Add appends to it, Get returns it or a
 * fresh empty list, and Run invokes it. Bind registers, for every Event, forwarders that pass a
 * guid, the event's ordinal and an optional JSON string to the script side through
 * ActivityUtil.Callback.
 */
package com.obtafen.base.common;

import java.util.HashMap;

public class CallbackInfo {
    /**
     * Zero-argument handlers; callbacks1 and callbacks2 hold Action1 and Action2 values as Object
     * and are cast back on read.
     */
    private HashMap<Object, Action> callbacks = new HashMap<>();
    private HashMap<Object, Object> callbacks1 = new HashMap<>();
    private HashMap<Object, Object> callbacks2 = new HashMap<>();

    public void Bind(final String guid) {
        for (Event e : Event.values()) {
            Add(e, new Runnable() {
                @Override
                public void run() {
                    // The key sent is the ordinal as text, for example Reward becomes "4", so
                    // reordering Event changes what the script receives.
                    ActivityUtil.Callback(guid, e.ordinal() + "", "");
                }
            });
            // Registered alongside the Runnable, so Run with a single argument also reaches the
            // script and carries that argument as the JSON string.
            Add(e, new IAction1<String>() {
                @Override
                public void Invoke(String json) {
                    ActivityUtil.Callback(guid, e.ordinal() + "", json);
                }
            });
        }
    }

    /**
     * Every branch returns the object it was given, so the result always equals key, and each
     * caller handles null itself.
     */
    private Object Key_O2N(Object key) {
        if (key == Event.Cancel) {
            return Event.Cancel;
        } else if (key == Event.Click) {
            return Event.Click;
        } else if (key == Event.Close) {
            return Event.Close;
        } else if (key == Event.Complete) {
            return Event.Complete;
        } else if (key == Event.Error) {
            return Event.Error;
        } else if (key == Event.Expose) {
            return Event.Expose;
        } else if (key == Event.Failure) {
            return Event.Failure;
        } else if (key == Event.NoAds) {
            return Event.NoAds;
        } else if (key == Event.NoReward) {
            return Event.NoReward;
        } else if (key == Event.Reward) {
            return Event.Reward;
        } else if (key == Event.Statistic) {
            return Event.Statistic;
        } else if (key == Event.Success) {
            return Event.Success;
        } else {
            return key;
        }
    }

    /**
     * Each Action is copied, so adding to the clone leaves this one as it was; the one- and
     * two-argument handlers are shared.
     */
    public CallbackInfo Clone() {
        CallbackInfo cbi = new CallbackInfo();
        for (Object key : callbacks.keySet()) cbi.callbacks.put(key, new Action().Add(callbacks.get(key)));
        for (Object key : callbacks1.keySet()) cbi.callbacks1.put(key, callbacks1.get(key));
        for (Object key : callbacks2.keySet()) cbi.callbacks2.put(key, callbacks2.get(key));
        return cbi;
    }

    public Action Get(Object key) {
        key = Key_O2N(key);
        // A null key is stored and looked up as the empty string, so null and "" share one entry.
        if (key == null) key = "";
        Action a = callbacks.get(key);
        // The empty Action returned for a missing key is not stored, so adding to it directly
        // registers nothing; Add stores it through Set.
        return a == null ? new Action() : a;
    }

    public void Set(Object key, Runnable value) {
        Set(key, new Action(value));
    }

    public void Set(Object key, Action value) {
        key = Key_O2N(key);
        if (key == null) key = "";
        callbacks.put(key, value);
    }

    public void Add(Object key, Runnable value) {
        Add(key, new Action(value));
    }

    public void Add(Object key, Action value) {
        // Get returns the stored Action itself when one exists, so it is extended in place and put
        // back, while a new key stores a fresh Action.
        Set(key, Get(key).Add(value));
    }

    public void Run(Object key) {
        Action cb = Get(key);
        if (cb != null) {
            // Each handler's exception is printed and swallowed, so one failure does not stop the
            // rest.
            for (Runnable item : cb.GetInvocationList()) {
                try {
                    item.run();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The value argument only fixes T1; the lookup uses the key alone and casts the stored entry
     * without a check.
     */
    public <T1> Action1<T1> Get(Object key, Action1<T1> value) {
        key = Key_O2N(key);
        if (key == null) key = "";
        Action1<T1> a = (Action1<T1>) callbacks1.get(key);
        return a == null ? new Action1<T1>() : a;
    }

    public <T1> void Set(Object key, IAction1<T1> value) {
        Set(key, new Action1<>(value));
    }

    public <T1> void Set(Object key, Action1<T1> value) {
        key = Key_O2N(key);
        if (key == null) key = "";
        callbacks1.put(key, value);
    }

    public <T1> void Add(Object key, IAction1<T1> value) {
        Add(key, new Action1<>(value));
    }

    public <T1> void Add(Object key, Action1<T1> value) {
        Set(key, Get(key, value).Add(value));
    }

    public <T1> void Run(Object key, T1 t1) {
        Action1<T1> cb = Get(key, new Action1<T1>());
        if (cb != null) cb.Invoke(t1);
    }

    /**
     * The class arguments only fix T1 and T2 for the compiler; the lookup uses the key alone.
     */
    public <T1, T2> Action2<T1, T2> Get(Object key, Class<T1> ct1, Class<T2> ct2) {
        key = Key_O2N(key);
        if (key == null) key = "";
        Action2<T1, T2> a = (Action2<T1, T2>) callbacks2.get(key);
        return a == null ? new Action2<T1, T2>() : a;
    }

    public <T1, T2> void Set(Object key, Class<T1> ct1, Class<T2> ct2, IAction2<T1, T2> value) {
        Set(key, ct1, ct2, new Action2<>(value));
    }

    public <T1, T2> void Set(Object key, Class<T1> ct1, Class<T2> ct2, Action2<T1, T2> value) {
        key = Key_O2N(key);
        if (key == null) key = "";
        callbacks2.put(key, value);
    }

    public <T1, T2> void Add(Object key, Class<T1> ct1, Class<T2> ct2, IAction2<T1, T2> value) {
        Add(key, ct1, ct2, new Action2<>(value));
    }

    public <T1, T2> void Add(Object key, Class<T1> ct1, Class<T2> ct2, Action2<T1, T2> value) {
        Set(key, ct1, ct2, Get(key, ct1, ct2).Add(value));
    }

    public <T1, T2> void Run(Object key, T1 t1, T2 t2) {
        // The types come from the arguments' runtime classes, so t1 and t2 must not be null.
        Action2<T1, T2> cb = Get(key, (Class<T1>) t1.getClass(), (Class<T2>) t2.getClass());
        if (cb != null) cb.Invoke(t1, t2);
    }
}
