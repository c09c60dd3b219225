// Stand-in for leonids' com.plattysoft.leonids.ParticleSystem (the like burst in HomeFragment): a
// plain stand-in that takes the same calls and shows nothing.
package com.plattysoft.leonids;

import android.app.Activity;
import android.view.View;

public class ParticleSystem {

  public ParticleSystem(Activity activity, int maxParticles, int drawableRedId, long timeToLive) {}

  public ParticleSystem setSpeedModuleAndAngleRange(float speedMin, float speedMax, int minAngle,
      int maxAngle) {
    return this;
  }

  public ParticleSystem setSpeedRange(float speedMin, float speedMax) {
    return this;
  }

  public void oneShot(View emitter, int numParticles) {}
}
