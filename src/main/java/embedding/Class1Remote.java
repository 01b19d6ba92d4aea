/*
 * The pooled, remotely callable counterpart of Class1's varargs overloads, where any call,
 * including dispose, can fail with RemoteException.
 */
package embedding;

import com.mathworks.toolbox.javabuilder.pooling.Poolable;

import java.rmi.RemoteException;

public interface Class1Remote extends Poolable {
    Object[] createTwoShadow(int nargout, Object ... rhs) throws RemoteException;

    Object[] embedding(int nargout, Object ... rhs) throws RemoteException;

    Object[] myPrint(Object ... rhs) throws RemoteException;

    Object[] PSNR(int nargout, Object ... rhs) throws RemoteException;

    Object[] start(Object ... rhs) throws RemoteException;

    void dispose() throws RemoteException;
}
