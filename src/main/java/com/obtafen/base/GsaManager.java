/*
 * Broadcasts analytics calls to every IGsa component registered in DevGOManager. Each method looks
 * the components up again and initializes any not yet initialized, so a component added later
 * still receives later calls. With none registered, a call does nothing. Each component's call has
 * its own try block, so an exception in one is printed and the rest still receive the event.
 */
package com.obtafen.base;

import android.util.Log;

import java.util.ArrayList;

public class GsaManager {
    public static void Event(GsaParam param) {
        ArrayList<IGsa> cs = DevGOManager.GetComponentsWithInit(IGsa.class);
        for (IGsa item : cs) {
            // The catch sits inside the loop, so a throwing component cannot block the ones after
            // it.
            try {
                item.Event(param);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void EventBegin(GsaParam param) {
        // This is the same dispatch as Event, here calling EventBegin; the methods below differ
        // only in which IGsa method they call.
        ArrayList<IGsa> cs = DevGOManager.GetComponentsWithInit(IGsa.class);
        for (IGsa item : cs) {
            try {
                item.EventBegin(param);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void EventEnd(GsaParam param) {
        ArrayList<IGsa> cs = DevGOManager.GetComponentsWithInit(IGsa.class);
        for (IGsa item : cs) {
            try {
                item.EventEnd(param);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void PageBegin(GsaParam param) {
        ArrayList<IGsa> cs = DevGOManager.GetComponentsWithInit(IGsa.class);
        for (IGsa item : cs) {
            try {
                item.PageBegin(param);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void PageEnd(GsaParam param) {
        ArrayList<IGsa> cs = DevGOManager.GetComponentsWithInit(IGsa.class);
        for (IGsa item : cs) {
            try {
                item.PageEnd(param);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void LevelStart(GsaParam param) {
        ArrayList<IGsa> cs = DevGOManager.GetComponentsWithInit(IGsa.class);
        // Logs how many components will receive the level start, which is 0 when none is
        // registered.
        Log.i("hay", "GsaManager LevelStart size " + cs.size());
        for (IGsa item : cs) {
            try {
                item.LevelStart(param);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void LevelFinish(GsaParam param) {
        ArrayList<IGsa> cs = DevGOManager.GetComponentsWithInit(IGsa.class);
        for (IGsa item : cs) {
            try {
                item.LevelFinish(param);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void LevelFail(GsaParam param) {
        // Components receive the call in registration order, because GetComponents keeps the
        // list's insertion order.
        ArrayList<IGsa> cs = DevGOManager.GetComponentsWithInit(IGsa.class);
        for (IGsa item : cs) {
            try {
                item.LevelFail(param);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void LevelEnd(GsaParam param) {
        ArrayList<IGsa> cs = DevGOManager.GetComponentsWithInit(IGsa.class);
        for (IGsa item : cs) {
            try {
                item.LevelEnd(param);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void Pay(GsaParam param) {
        // Pay, Buy, Use and Bonus pass the same GsaParam on unchanged; each component decides
        // which fields it reads.
        ArrayList<IGsa> cs = DevGOManager.GetComponentsWithInit(IGsa.class);
        for (IGsa item : cs) {
            try {
                item.Pay(param);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void Buy(GsaParam param) {
        ArrayList<IGsa> cs = DevGOManager.GetComponentsWithInit(IGsa.class);
        for (IGsa item : cs) {
            try {
                item.Buy(param);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void Use(GsaParam param) {
        ArrayList<IGsa> cs = DevGOManager.GetComponentsWithInit(IGsa.class);
        for (IGsa item : cs) {
            try {
                item.Use(param);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void Bonus(GsaParam param) {
        // The loop walks a fresh list built by GetComponents, so a component registered during
        // dispatch does not change this loop.
        ArrayList<IGsa> cs = DevGOManager.GetComponentsWithInit(IGsa.class);
        for (IGsa item : cs) {
            try {
                item.Bonus(param);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
