/*
 * Declares event hooks on a DevKBI base, each taking a GsaParam and doing nothing here, so
 * subclasses override only the events they handle.
 */
package com.obtafen.base;

public class IGsa extends DevKBI {

	public void Event(GsaParam param){}
	public void EventBegin(GsaParam param){}
	public void EventEnd(GsaParam param){}
	public void PageBegin(GsaParam param){}
	public void PageEnd(GsaParam param){}
	public void LevelStart(GsaParam param){}
	public void LevelFinish(GsaParam param){}
	public void LevelFail(GsaParam param){}
	public void LevelEnd(GsaParam param){}
	public void Pay(GsaParam param){}
	public void Buy(GsaParam param){}
	public void Use(GsaParam param){}
	public void Bonus(GsaParam param){}
}
