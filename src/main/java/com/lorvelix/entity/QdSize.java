/*
 * Mutable width and height pair; the no-argument constructor leaves both at 0.
 */
package com.lorvelix.entity;

public class QdSize {
    public QdSize(int width, int height){
        this.width = width;
        this.height = height;
    }
    
    public QdSize(){
    }
    
    public int width;
    public int height;
}
