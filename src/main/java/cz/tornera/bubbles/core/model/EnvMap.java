package cz.tornera.bubbles.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import cz.tornera.bubbles.core.controller.Randomizer;
import cz.tornera.bubbles.core.view.RPoint;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

/**
 * Tracks live objects keyed by entity id, plus objects marked for deletion, objects processed in
 * the current clock tick, and a queue of newcomers. LinkedHashMap keeps iteration in insertion
 * order.
 */
public class EnvMap implements Parcelable {

    public static final Parcelable.Creator<EnvMap> CREATOR = new Creator<EnvMap>() {
        @Override
        public EnvMap createFromParcel(Parcel in) {
            return new EnvMap(in);
        }

        @Override
        public EnvMap[] newArray(int size) {
            return new EnvMap[size];
        }
    };
    /**
     * Caps the random placement tries for each newcomer in one processNewComers call.
     */
    public static int ADD_NEW_MAX_ATTEMPT_COUNT = 500;
    private LinkedHashMap<Long, EnvObject> envObjMap; // List of main envObjects
    private LinkedHashMap<Long, EnvObject> deletedEnvObjMap; // List of deleted envObjects
    private LinkedHashMap<Long, EnvObject> processedEnvObjMap; // List of already processed (during one main clock tick) envObjects
    private Queue<IEntity> newEnvObjQueue; // newComers queue to be added to envObjMap

    private EnvObject selectedObj; // link to the Selected object
    private String[] infoStrings;

    public LinkedHashMap<Long, EnvObject> getDeletedEnvObjMap() {
        return deletedEnvObjMap;
    }

    public LinkedHashMap<Long, EnvObject> getProcessedEnvObjMap() {
        return processedEnvObjMap;
    }

    public void setEnvObjMap (LinkedHashMap<Long, EnvObject> envObjMap) {
        this.envObjMap = envObjMap;
    }


    public EnvObject getSelectedObj() {
        return selectedObj;
    }
    public void setSelectedObj(EnvObject selectedObj) {
        this.selectedObj = selectedObj;
    }

    /**
     * Reads in the same order writeToParcel writes: selectedObj, then infoStrings. The objects
     * are not parcelled, so the maps start empty.
     */
    protected EnvMap(Parcel in) {
        this();
        selectedObj = in.readParcelable(EnvObject.class.getClassLoader());
        infoStrings = in.createStringArray();
    }

    public LinkedHashMap<Long, EnvObject> getEnvObjMap() {
        return envObjMap;
    }


    public EnvMap() {
        envObjMap = new LinkedHashMap<>();
        deletedEnvObjMap = new LinkedHashMap<>();
        processedEnvObjMap = new LinkedHashMap<>();
        newEnvObjQueue = new LinkedList<>();
    }

    /**
     * The key is the entity id, so putting the same entity again replaces its earlier EnvObject.
     */
    public void addEnvObject (EnvObject envObject) { // put new and updated envObject to Map
        this.envObjMap.put(envObject.getEntity().getId(), envObject);
    }
    /**
     * Queued only; the entity gets a position in the next processNewComers call.
     */
    public void addNewEnvObject (IEntity entity) { // put new created entity to new components Queue
        this.newEnvObjQueue.add(entity);
    }
    /**
     * Only marks the object; processDeleted removes it. Repeated marks for one id collapse into
     * one.
     */
    public void addDelEnvObject (EnvObject envObject) { // mark envObject for deletion
        this.deletedEnvObjMap.put(envObject.getEntity().getId(), envObject);
    }

    public void addProcessedEnvObject (EnvObject envObject) { // put processed envObject to Map
        this.processedEnvObjMap.put(envObject.getEntity().getId(), envObject);
    }

    /**
     * Newcomers that find no free spot are queued again, so they retry on a later call.
     */
    public void processNewComers(float boxRadius) { // go through the newComers queue, and try to find for them some free room in viewBox

        Queue<IEntity> failedNewEnvObjQueue = new LinkedList<>(); // Just the list of entities, that were not able to find a place in EnvMap

        while (!newEnvObjQueue.isEmpty()) { // Go through the List of new entities
            IEntity newEntity = newEnvObjQueue.poll(); // !!! poll() to delete item after reading it

            RPoint freeRPoint = null;
            boolean freePlaceFound = false;
            int attemptCount = 0;
            // find free RPoint place in some random place in frame
            while (!freePlaceFound) { // trying to find some free place in viewBox
                attemptCount++;
                // On the attempt after the cap, freePlaceFound is still false from the last
                // rejected point, so the entity counts as failed.
                if (attemptCount > ADD_NEW_MAX_ATTEMPT_COUNT) break; // avoid too much attempts to add a new item...
                // Half of boxRadius minus the entity radius: boxRadius 200 and radius 10 give 90.
                freeRPoint = Randomizer.getRandomRPoint(boxRadius/2 - newEntity.getRadius()); //get random RPoint on a viewBox
                float newXA = freeRPoint.getX(0.0f);
                float newYA = freeRPoint.getY(0.0f);

                freePlaceFound = true;
                // try to find, if place is free at the moment
                Iterator<Map.Entry<Long, EnvObject>> envObjIterator = this.getEnvObjMap().entrySet().iterator();
                while (envObjIterator.hasNext()) {
                    Map.Entry<Long, EnvObject> pair = envObjIterator.next();
                    EnvObject currEnvObj = pair.getValue();

                    float newXB = currEnvObj.getrPoint().getX(0.0f);
                    float newYB = currEnvObj.getrPoint().getY(0.0f);

                    IEntity entity = currEnvObj.getEntity();

                    double distance = Math.sqrt((newXA - newXB) * (newXA - newXB) + (newYA - newYB) * (newYA - newYB));

                    // The spot is taken when the centre distance is below the sum of both radii.
                    // Touching exactly is allowed.
                    if (distance < Math.abs(newEntity.getRadius()+entity.getRadius())) {
                        freePlaceFound = false;
                        break;
                    }
                }
            }
            // Verify that we have found some free room place
            if (freePlaceFound) {
                // Placed at once, so later newcomers in this same call are also checked against
                // it.
                EnvObject newEnvObj = new EnvObject(freeRPoint, newEntity);
                this.addEnvObject(newEnvObj);
            } else {
                failedNewEnvObjQueue.add(newEntity);
            }
        }
        // restore not successfull "new components", for next time
        while (!failedNewEnvObjQueue.isEmpty()) {
            this.addNewEnvObject(failedNewEnvObjQueue.poll()); // !!! poll() to delete item after reading it
        }
    }

    public void processDeleted() { // delete "deleted" components from Map
        Iterator<Map.Entry<Long, EnvObject>> envObjIterator = this.deletedEnvObjMap.entrySet().iterator();
        while (envObjIterator.hasNext()) {
            Map.Entry<Long, EnvObject> pair = envObjIterator.next();
            EnvObject currEnvObj = pair.getValue();
            // Removal uses the entity id, matching how addEnvObject keys the map.
            this.envObjMap.remove(currEnvObj.getEntity().getId());
        }
        this.deletedEnvObjMap.clear();
    }

    /**
     * True from addDelEnvObject until the next processDeleted clears the marks.
     */
    public boolean isMarkedForDeletion (Long id) {
        return deletedEnvObjMap.get(id) != null;
    }

    public String[] getInfoStrings() {
        return infoStrings;
    }

    public void setInfoStrings(String[] infoStrings) {
        this.infoStrings = infoStrings;
    }

    public String getNewComersCount() {
            return Integer.toString(newEnvObjQueue.size());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(selectedObj, flags);
        dest.writeStringArray(infoStrings);
    }

}
