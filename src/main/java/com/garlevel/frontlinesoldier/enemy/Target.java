package com.garlevel.frontlinesoldier.enemy;

/**
 * Minimal contract for any object that can be targeted.
 * Includes positional data, dimensions, and health logic.
 */
public interface Target {

    /**
     * Rectangle boundaries for collision/aiming detection.
     */
    int getLeft();
    int getTop();
    int getWidth();
    int getHeight();

    /**
     * Apply damage logic.
     * @param power damage amount subtracted from health
     */
    void takeDamage(int power, int impactX);

    /**
     * @return current remaining health of the object
     */
    int getHealth();
}
