package com.obtezo.zuoyeshenqi.afanti.basicclass;

/**
 * Where a post stands: its solve status is 1 once it has been answered.
 */
public class PostStatus {

    /**
     * Fixed at construction; a status change creates a new PostStatus.
     */
    private final int solveStatus;

    public PostStatus(int solveStatus) {
        this.solveStatus = solveStatus;
    }

    public int getSolveStatus() {
        return solveStatus;
    }
}
