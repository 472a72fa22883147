// Plain stand-in for the jPCT-AE 3D engine (no renderer): a 4x4 matrix mat[row][col] for row vectors
// (p' = p·M), with the translation in row 3.
package com.threed.jpct;

public class Matrix {

    final float[][] mat = new float[4][4];

    public Matrix() {
        for (int i = 0; i < 4; i++) mat[i][i] = 1;
    }

    public void set(int row, int col, float value) {
        mat[row][col] = value;
    }

    public void setRow(int row, float a, float b, float c, float d) {
        mat[row][0] = a;
        mat[row][1] = b;
        mat[row][2] = c;
        mat[row][3] = d;
    }

    /** Adds to the translation row. */
    public void translate(float x, float y, float z) {
        mat[3][0] += x;
        mat[3][1] += y;
        mat[3][2] += z;
    }

    // Each rotation post-multiplies (M = M·R), so the latest one is applied last.
    void rotateX(float a) {
        rotate(1, 2, a);
    }

    void rotateY(float a) {
        rotate(0, 2, a);
    }

    void rotateZ(float a) {
        rotate(0, 1, a);
    }

    private void rotate(int i, int j, float a) {
        float c = (float) Math.cos(a), s = (float) Math.sin(a);
        for (float[] row : mat) {
            float mi = row[i], mj = row[j];
            row[i] = mi * c + mj * s;
            row[j] = -mi * s + mj * c;
        }
    }

    /** M = M·b */
    void matMul(Matrix b) {
        float[][] r = new float[4][4];
        for (int i = 0; i < 4; i++)
            for (int j = 0; j < 4; j++)
                for (int k = 0; k < 4; k++) r[i][j] += mat[i][k] * b.mat[k][j];
        for (int i = 0; i < 4; i++) System.arraycopy(r[i], 0, mat[i], 0, 4);
    }

    /** Scales the 3x3 rotation part. */
    void scalarMul(float s) {
        for (int i = 0; i < 3; i++)
            for (int j = 0; j < 3; j++) mat[i][j] *= s;
    }

    Matrix cloneMatrix() {
        Matrix m = new Matrix();
        for (int i = 0; i < 4; i++) System.arraycopy(mat[i], 0, m.mat[i], 0, 4);
        return m;
    }

    /** Returns a new vector: (v, 1)·M. */
    SimpleVector transform(SimpleVector v) {
        float[] r = new float[3];
        for (int j = 0; j < 3; j++) r[j] = v.x * mat[0][j] + v.y * mat[1][j] + v.z * mat[2][j] + mat[3][j];
        return new SimpleVector(r[0], r[1], r[2]);
    }
}
