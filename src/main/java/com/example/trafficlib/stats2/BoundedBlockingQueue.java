/*
 * A FIFO list capped at capacity and guarded by one ReentrantLock. offer appends unless the list
 * is full and returns false instead of waiting. poll removes and returns the head, or returns null
 * when empty. take waits while the list is empty and then returns the head.
 */
package com.example.trafficlib.stats2;

import java.util.LinkedList;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public class BoundedBlockingQueue<T> {
    private int capacity;
    private LinkedList<T> items;
    private ReentrantLock lock;

    private final Condition notEmpty;
    private final Condition notFull;

    public BoundedBlockingQueue(int capacity) {
        this.capacity = capacity;
        items = new LinkedList<>();
        lock = new ReentrantLock();
        notEmpty = lock.newCondition();
        notFull = lock.newCondition();
    }

    /**
     * 取出第一个元素，如果没有则阻塞等待获取队列中第一个元素
     *
     * @throws InterruptedException
     */
    public T take() throws InterruptedException {
        T t = null;
        ReentrantLock lock = this.lock;
        // lockInterruptibly lets an interrupt end the wait for the lock by throwing
        // InterruptedException.
        lock.lockInterruptibly();
        try {
            // The loop re-checks after every wake-up, because await can return while the list is
            // still empty.
            while (items.size() == 0) {
                notEmpty.await();
            }
            t = items.getFirst();
        } finally {
            lock.unlock();
        }
        return t;
    }

    /**
     * 取出第一个元素
     *
     * @return Null if queue is empty
     */
    public T poll() {
        T t = null;
        ReentrantLock lock = this.lock;
        lock.lock();

        try {
            if (items.size() == 0) return null;
            t = dequeue();
        } finally {
            lock.unlock();
        }
        return t;
    }

    /**
     * 队列尾部添加元素
     */
    public boolean offer(T t) {
        boolean ret = true;
        ReentrantLock lock = this.lock;
        lock.lock();
        try {
            // With capacity 3 and three items held, offer returns false and leaves the list
            // unchanged; capacity 0 rejects every offer.
            if (capacity == items.size()) {
                ret = false;
            } else {

                enqueue(t);
            }
        } finally {
            lock.unlock();
        }
        return ret;
    }


    private void enqueue(T t) {
        items.addLast(t);
        // Wakes one thread waiting in take.
        notEmpty.signal();
    }

    private T dequeue() {
        T t = items.removeFirst();
        notFull.signal();
        return t;
    }


}
