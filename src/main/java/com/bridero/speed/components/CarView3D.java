/*
 * Shows one selectable car inside a garage model on an OpenGL surface, with a camera that orbits
 * it. The constructor loads the garage floor and one CarForShow per configured car type into a
 * shared jPCT World, all hidden. The show and switch methods pick which car is visible and which
 * camera profile applies. The renderer's onDrawFrame calls update every frame, which animates the
 * car, turns the profile and converts it into a camera position. In show mode, touch drags set
 * spin speeds that update then slows to zero.
 */
package com.bridero.speed.components;

import android.opengl.GLSurfaceView;
import android.util.Log;
import android.view.MotionEvent;

import com.bridero.speed.app.SelectCarScreen;
import com.bridero.speed.data.CarType;
import com.bridero.speed.data.GameConfig;
import com.bridero.speed.data.UserData;
import com.bridero.speed.effects.Camera3D;
import com.bridero.speed.service.SharedResources;
import com.bridero.speed.service.Utils;
import com.threed.jpct.Config;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Loader;
import com.threed.jpct.Object3D;
import com.threed.jpct.RGBColor;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;
import com.threed.jpct.World;
import com.threed.jpct.util.MemoryHelper;

import java.util.ArrayList;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.opengles.GL10;

public class CarView3D extends GLSurfaceView{
    private CarView3DRenderer renderer = null;
    
    /**
     * startPos holds the ACTION_DOWN point for the tap test, lastPos and lastTime hold the last
     * accepted move sample, and speedX/speedY are the show-mode orbit speeds that update applies
     * and decays.
     */
    private float startPosX, startPosY, lastPosX, lastPosY, speedX, speedY;
    private long lastTime;
    
    /**
     * Index into cars of the visible car; -1 means no car is shown yet, which the show methods use
     * to decide whether to reset the camera.
     */
    private int selected = -1;
    private boolean carTurboEffect = false;
    private boolean upgradeMode = false;
    private boolean showMode = false;
    
    private World world = null;
    private Camera3D camera = null;

    private ArrayList<CarForShow> cars = null;
    private Object3D garage = null;
    
    private static final float CAR_Y = 1.0f;
    /**
     * Camera profile: x is the orbit angle in degrees, y the camera height and z the distance from
     * the origin; updateCameraPosition turns it into a real position.
     */
    private SimpleVector cameraCurPosProfile = new SimpleVector();
    private SimpleVector cameraPosProfileSelect, cameraPosProfileUpgrade, cameraPosProfileShow;
    
    private boolean firstFrame = true;
    private boolean active = true;
    
	/**
	 * The factors scale drag speed in pixels per second into orbit speed: a 50 px horizontal move
	 * in 0.1 s adds 0.003*50/0.1 = 1.5 to speedX. threshold is in screen pixels.
	 */
	private float factorX = 0.003f, factorY = 0.0008f, threshold = 10;
    /**
     * Per-second slowdown that update applies to speedX and speedY in show mode.
     */
    private float decelX = 30, decelY = 10;
    
	private float speedXMax = 180, speedXMin = 10, speedYMax = 8, speedYMin = 1;
	/**
	 * Height range for show mode; z is derived from y between ZMin and ZMax so the camera pulls
	 * back as it goes lower.
	 */
	private float cameraPosYMax = 0.45f, cameraPosYMin = -5, cameraPosZMax = 7.5f, cameraPosZMin = 5.2f;
	
	private SelectCarScreen parent;
	
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		Log.v("GC", "CarView3D");
	}
	
	public CarView3D(SelectCarScreen parent) {
		super(parent);
		this.parent = parent;

		// Asks for a config with at least a 16-bit depth buffer and takes the first match.
		setEGLConfigChooser(new GLSurfaceView.EGLConfigChooser() {
			public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {

				int[] attributes = new int[] { EGL10.EGL_DEPTH_SIZE, 16, EGL10.EGL_NONE };
				EGLConfig[] configs = new EGLConfig[1];
				int[] result = new int[1];
				egl.eglChooseConfig(display, attributes, configs, 1, result);
				return configs[0];
			}
		});

		renderer = new CarView3DRenderer();
		setRenderer(renderer);
		
		world = new World();
		world.setAmbientLight(255, 255, 255);

		cameraPosProfileSelect = new SimpleVector(-30f, -1.0f, 6.2f);
		cameraPosProfileUpgrade = new SimpleVector(-40f, -0.8f, 6.0f);
		cameraPosProfileShow = new SimpleVector(-30f, 0f, 5.2f);

		camera = new Camera3D(world);
		cameraCurPosProfile.set(cameraPosProfileSelect);
		updateCameraPosition();
		
        TextureManager tm = TextureManager.getInstance();
        
        // The texture lives in the global TextureManager, so it is loaded only once and reused
        // when the view is created again.
        if (!tm.containsTexture("garage_tex")) {
            Texture texture = new Texture(Utils.rawIS("garage_tex"));
            tm.addTexture("garage_tex", texture);
        }
        garage = Object3D.createDummyObj();
        
        Object3D[] model = Loader.loadOBJ(Utils.rawIS("garage.obj"), null, 1.0f);
        
        for (int i = 0; i < model.length; i++) {
        	Object3D object = model[i];
        	String objName = object.getName().toLowerCase();
        	String resName = null;
        	// Only objects whose name starts with "floor" get a texture and are added to the
        	// garage and world; all others are dropped.
        	if (objName.startsWith("floor")) {
        		resName = "garage_tex";
        	}        	
        	if (resName != null) {
        		garage.addChild(object);        		
	            object.setTexture(resName);
	            object.compile();
	            object.strip();
	        	object.build();
	        	world.addObject(object);
        	}
        }        
        // Moving the dummy parent lifts every attached floor object by CAR_Y, the same height the
        // cars are moved to.
        garage.translate(0, CAR_Y, 0);
        
        ArrayList<CarType> types = GameConfig.instance().carTypes;
        this.cars = new ArrayList<CarForShow>();
        // Car i uses model resources i and type i, so an index passed to the show methods selects
        // the same entry in all three.
        for (int i = 0; i < types.size(); i++) {
        	SharedResources.CarModelResource res = SharedResources.instance().getCarModels(i);
        	CarType type = types.get(i);
        	CarForShow car = CarForShow.createFromModel(this, type, res.getBody(), res.getFWheel(), res.getRWheel(), res.getShadow());
            cars.add(car);
            car.addToWorld(world);
            car.show(false);
            car.setSpecularLighting(true);
            car.translate(0, CAR_Y, 0);
        }
        
        // Compiled once, after every garage and car object is in the world.
        world.compileAllObjects();
        MemoryHelper.compact();
	}
	
	/**
	 * Hides the old car and shows the new one; a negative index leaves nothing shown. The camera
	 * is reset to the select profile only when no car was shown before, so browsing between cars
	 * keeps the current orbit angle.
	 */
	public void showCarInSelectMode(int selectedIndex) {
		upgradeMode = false;
		
		CarForShow oldCar = null;
		if (this.selected >= 0) {
			oldCar = this.cars.get(this.selected);
		} 		
		CarForShow newCar = null;
		if (selectedIndex >= 0) {
			newCar = this.cars.get(selectedIndex);
		} 
			
		if (oldCar != null) {
			oldCar.show(false);
		}
			
		if (newCar != null) {
			newCar.show(true);
		}
		this.selected = selectedIndex;
		if (oldCar == null) {
			cameraCurPosProfile.set(cameraPosProfileSelect);
			updateCameraPosition();
		}		
	}
	
	/**
	 * Same swap as select mode, but sets upgrade mode and resets to the upgrade profile on the
	 * first display.
	 */
	public void showCarInUpgradeMode(int selectedIndex) {
		upgradeMode = true;

		CarForShow oldCar = null;
		if (this.selected >= 0) {
			oldCar = this.cars.get(this.selected);
		} 		
		CarForShow newCar = null;
		if (selectedIndex >= 0) {
			newCar = this.cars.get(selectedIndex);
		} 
			
		if (oldCar != null) {
			oldCar.show(false);
		}
		
		if (newCar != null) {
			newCar.show(true);			
		}	
		this.selected = selectedIndex;
		if (oldCar == null) {
			cameraCurPosProfile.set(cameraPosProfileUpgrade);
			updateCameraPosition();
		}
	}
	
    /**
     * The speed trail is toggled only when the pressed state changes and a valid car is selected;
     * x and y are not used.
     */
    public void handleTouchEvent(boolean down, float x, float y) {
    	boolean original = this.carTurboEffect;
    	this.carTurboEffect = down;
    	
    	if (original != this.carTurboEffect && selected >= 0 && this.cars != null && this.selected < this.cars.size()) {
    		CarForShow car = this.cars.get(this.selected);
    		car.showHideSpeedTrailEffect(this.carTurboEffect);
    	}
    }
    
    public void handleTouchEvent(MotionEvent E) {
    	if(E.getAction() == MotionEvent.ACTION_DOWN) {
    		startPosX = E.getX();
    		startPosY = E.getY();
    		
			lastPosX = E.getX();
			lastPosY = E.getY();
    		lastTime = System.currentTimeMillis();
        } else if (E.getAction() == MotionEvent.ACTION_MOVE) { 
        	float _x = E.getX(), _y = E.getY();
        	
        	// Small moves are ignored without updating lastPos, so slow drags add up until they
        	// pass the threshold from the last accepted point.
        	if (Math.abs(_x - lastPosX) < threshold && Math.abs(_y - lastPosY) < threshold) {
        		return;
        	}
        	
        	long _now = System.currentTimeMillis();
        	float _dur = (_now - lastTime)/ 1000f;
        	
        	// Two events in the same millisecond would divide by zero.
        	if(_dur <= 0) {
        		return;
        	}        	
        	float _disX = _x - lastPosX;
        	float _disY = _y - lastPosY;

        	// Speeds are added to, not replaced, so repeated swipes in one direction speed the
        	// spin up.
        	speedX += factorX * _disX / _dur;
        	speedY += factorY * _disY / _dur;
        	
        	// Limits the magnitude to speedXMax and raises any nonzero value below speedXMin to
        	// speedXMin, keeping its sign; exactly zero stays zero.
        	if (speedX > speedXMax) {
        		speedX = speedXMax;
        	} else if (speedX < -speedXMax) {
        		speedX = -speedXMax;
        	} else if (speedX > 0 && speedX < speedXMin) {
        		speedX = speedXMin;
        	} else if (speedX < 0 && speedX > -speedXMin) {
        		speedX = -speedXMin;
        	} 
        	
        	if (speedY > speedYMax) {
        		speedY = speedYMax;
        	} else if (speedY < -speedYMax) {
        		speedY = -speedYMax;
        	} else if (speedY > 0 && speedY < speedYMin) {
        		speedY = speedYMin;
        	} else if (speedY < 0 && speedY > -speedYMin) {
        		speedY = -speedYMin;
        	}         	

        	lastTime = _now;

        	lastPosX = _x;
    		lastPosY = _y;

        } else if (E.getAction() == MotionEvent.ACTION_UP) {
        	float _x = E.getX(), _y = E.getY();
        	
        	// Scale factors from the 800x480 layout the tap region is given in.
        	float fw = Utils.getScreenWidth()/800f;
    		float fh = Utils.getScreenHeight()/480f;
        	
        	// A tap counts when the finger moves less than 2*threshold and was pressed inside the
        	// top-left 97x53 layout area; on a 1600x960 screen that area is 194x106 px. It sends
        	// request 31 to the parent screen.
        	if (Math.abs(_x - startPosX) < 2 *threshold && Math.abs(_y - startPosY) < 2 * threshold
        			&& Utils.isPointInRect(Math.round(startPosX), Math.round(startPosY), 0, 0, Math.round(97*fw), Math.round(53*fh))) {
        		parent.handleUIRequest(31, null, -1);
        	} else {
        		// Drag tracking is reset, but speeds are kept, so the camera keeps spinning and
        		// slows down in update.
        		startPosX = 0f;
        		startPosY = 0f;
        		lastPosX = 0f;
        		lastPosY = 0f;
        		lastTime = 0L;
        	}
        }
    }
    
    /**
     * Leaving show mode stops any remaining spin so it does not carry over.
     */
    public void enterExitCarShowMode(boolean enter) {
    	if (enter) {
    		showMode = true;
    		switchSelectAndShowMode(true);

    	} else {
    		showMode = false;    
    		switchSelectAndShowMode(false);
    		speedX = 0f;
    		speedY = 0f;
    	}
    }
    
    public void showTurbo(boolean show) {
    	if ( selected >= 0 && cars != null && this.selected < this.cars.size()) {
    		CarForShow car = cars.get(this.selected);
    		car.showHideSpeedTrailEffect(show);
    	} 
    }
    
    /**
     * Clearing active makes onDrawFrame skip update and drawing. camera is null afterwards, so the
     * other methods that use it must not be called.
     */
    public void cleanup() {
		this.active = false;
		super.onPause();
		if (world != null) {
			world.removeAll();
		}
		cars.clear();
    	camera = null;
    	System.gc();
    }
    
    public boolean isUpgradeMode() {    	
    	return upgradeMode;
    }
    
    /**
     * Does nothing without a valid selection. It moves the looking point with an animation between
     * the origin and (-1.2, 0, 0), then jumps the profile to the mode's preset.
     */
    public void switchSelectAndUpgradeMode(boolean upgradeMode) {
		if (selected >= 0 && this.cars != null && this.selected < this.cars.size()) {
			this.upgradeMode = upgradeMode;
			if (this.upgradeMode) {
				cameraCurPosProfile.set(cameraPosProfileUpgrade);
				camera.moveLookingPointWithAnim(SimpleVector.ORIGIN,  new SimpleVector(-1.2f, 0f, 0f), 0.5f, 0, 768);
			} else {
				cameraCurPosProfile.set(cameraPosProfileSelect);
				camera.moveLookingPointWithAnim(new SimpleVector(-1.2f, 0f, 0f), SimpleVector.ORIGIN, 0.5f, 0, 768);
			}
			updateCameraPosition();
		}  
    }
    
    /**
     * Only height and distance are replaced, so the orbit angle carries over between modes.
     */
    public void switchSelectAndShowMode(boolean showMode) {
    	if (showMode) {
    		cameraCurPosProfile.y = cameraPosProfileShow.y;
    		cameraCurPosProfile.z = cameraPosProfileShow.z;
    	} else {
    		cameraCurPosProfile.y = cameraPosProfileSelect.y;
    		cameraCurPosProfile.z = cameraPosProfileSelect.z;
    	} 	
    	updateCameraPosition();
    }
    
    private void update(float timePassed) {
    	// The first frame's timePassed counts from renderer creation, which includes loading time,
    	// so that step is skipped; lastUpdate is still set after drawing.
    	if (firstFrame) {
    		firstFrame = false;
    		return;
    	}
    	
		if (selected >= 0 && cars != null) {
			CarForShow car = cars.get(selected);
			car.update(upgradeMode, timePassed);
		}
		// In select mode the camera orbits on its own at 5 degrees per second.
		if (!upgradeMode && !showMode) {
			cameraCurPosProfile.x -= 5f * timePassed;	
			updateCameraPosition();
		} 
		if (showMode) {
			//x
			if (speedX > 0f) {
				speedX -= decelX * timePassed;
				if (speedX < 0f) {
					speedX = 0f;
				}
			} else if (speedX < 0f) {
				speedX += decelX * timePassed;
				if (speedX > 0f) {
					speedX = 0f;
				}
			}
			cameraCurPosProfile.x += speedX * timePassed;
			
			//y
			if (speedY > 0f) {
				speedY -= decelY * timePassed;
				if (speedY < 0f) {
					speedY = 0f;
				}
			} else if (speedY < 0f) {
				speedY += decelY * timePassed;
				if (speedY > 0f) {
					speedY = 0f;
				}
			}		
			cameraCurPosProfile.y -= speedY * timePassed;
			
			if (cameraCurPosProfile.y > cameraPosYMax) {
				cameraCurPosProfile.y = cameraPosYMax;
			} else if (cameraCurPosProfile.y < cameraPosYMin) {
				cameraCurPosProfile.y = cameraPosYMin;
			}
			// z is linear in y: y = 0.45 gives z = 5.2, y = -5 gives 7.5, y = -2.275 gives 6.35.
			cameraCurPosProfile.z = cameraPosZMin + (cameraPosZMax - cameraPosZMin) * ((cameraPosYMax - cameraCurPosProfile.y)/(cameraPosYMax - cameraPosYMin));
			updateCameraPosition();	
		} 
		camera.update(timePassed);
    }
    
    /**
     * The profile is a point on a sphere of radius z. For the select profile (-30, -1, 6.2), the
     * horizontal radius is sqrt(38.44 - 1) ≈ 6.12, giving x ≈ -3.06 and z ≈ 5.30. |y| must not
     * exceed z, or the square root has no real result.
     */
    private void updateCameraPosition() {
		float angleInRadian = (float)(Math.PI * cameraCurPosProfile.x / 180);
		float y = cameraCurPosProfile.y;
		float xzR = (float)Math.sqrt(cameraCurPosProfile.z * cameraCurPosProfile.z - y * y);
		float x = (float)(xzR * Math.sin(angleInRadian));
		float z = (float)(xzR * Math.cos(angleInRadian));
		
		camera.setPosition( new SimpleVector(x, y, z));
		
		// While a looking-point animation runs, it is left alone so the animation is not
		// overridden.
		if (!camera.isLookingPointAnimating()) {
			if (upgradeMode) {
				camera.setLookingPoint(new SimpleVector(2.5f, 0f, 0f));
			} else {
				camera.setLookingPoint(SimpleVector.ORIGIN);
			}
		}
    }

	/**
	 * Runs on the GL thread and calls the outer update and World from there.
	 */
	private class CarView3DRenderer implements Renderer {
		private long time = System.currentTimeMillis();
		private long lastUpdate = time;
		private FrameBuffer fb = null;
		private RGBColor back = new RGBColor(0, 0, 0);
		
		private long profileFrameCount = 0, profileTimeStamp = lastUpdate;

		public CarView3DRenderer() {
	        // These are global jPCT settings and apply to every world rendered afterwards.
	        Config.maxPolysVisible = 5000;
	        Config.farPlane = 2000f;        
	        Config.glTransparencyMul = 0.1f;
	        Config.glTransparencyOffset = 0.1f;
			Config.useVBO = true;
			Config.collideOffset = 100;
			
	        Texture.defaultToMipmapping(false);
	        Texture.defaultTo4bpp(true);
		}

		/**
		 * A new frame buffer is made for each surface size, and the old one is disposed first.
		 */
		public void onSurfaceChanged(GL10 gl, int w, int h) {
			if (fb != null) {
				fb.dispose();
			}
			fb = new FrameBuffer(gl, w, h);
		}

		public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		}

		public void onDrawFrame(GL10 gl) {
			if (active) {
				long now = System.currentTimeMillis();
				// Milliseconds since the last drawn frame, converted to seconds.
				float timePassed = (now - lastUpdate) * 0.001f;

				update(timePassed);
	
				fb.clear(back);
				world.renderScene(fb);
				world.draw(fb);
				fb.display();
				lastUpdate = now;
				
				//FPS count
				if (UserData.isTestProfile()) {
					profileFrameCount += 1L;
					// In the test profile, prints the average frame rate over each window of at
					// least 2 s.
					if (now - profileTimeStamp >= 2000L) {
						float fps = profileFrameCount / 2.0f;
						Log.v("FPS", "Car View: " + fps);	
						profileFrameCount = 0L;
						profileTimeStamp = now;
					}  
				}
			}
		}
	}
}
